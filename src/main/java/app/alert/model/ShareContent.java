/*
 * Holds the parts of a share: title, subtitle, description, link and an image Uri, each with its
 * own getter and setter. Nothing is validated and every field stays null until its setter runs, so
 * code that builds a share from this object must handle null values.
 */
package app.alert.model;

import android.net.Uri;

public class ShareContent {
  private String title;
  private String subtitle;
  private String description;
  private String link;
  private Uri imageUri;

  public String getTitle() {
    return title;
  }
  public String getSubtitle() {
    return subtitle;
  }
  public String getDescription() {
    return description;
  }
  public Uri getImageUri() {
    return imageUri;
  }
  public String getLink() {
    return link;
  }
  public void setTitle(String title) { this.title = title; }
  public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
  public void setDescription(String description) {
    this.description = description;
  }
  public void setImageUri(Uri imageUri) {
    this.imageUri = imageUri;
  }
  public void setLink(String link) { this.link = link; }
}
