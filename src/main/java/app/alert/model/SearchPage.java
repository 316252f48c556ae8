/*
 * One page of search results under the JSON keys "sa" to "sd"; both item lists start as empty
 * ArrayLists, so iterating them before any JSON is applied needs no null check.
 */
package app.alert.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchPage {
  @SerializedName("sa")
  public int total = 0;
  @SerializedName("sb")
  public List<SearchItem> items = new ArrayList<>();
  @SerializedName("sc")
  public int page = 0;
  @SerializedName("sd")
  public List<SearchItem> extras = new ArrayList<>();
}
