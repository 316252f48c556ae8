/*
 * A single serializable count with JSON key "sa" and serialVersionUID fixed at 1.
 */
package app.alert.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountInfo implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("sa")
  public int count = 0;
}
