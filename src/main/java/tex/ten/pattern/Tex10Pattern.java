/*
 * Immutable holder for one pattern's name, activity id and plus id, any of which may be null when
 * parsed from a short line.
 */
package tex.ten.pattern;

public class Tex10Pattern {

  private String name;
  private String activityId;
  private String plusId;
  
  public Tex10Pattern(String name, String activityId, String plusId) {
    this.name = name;
    this.activityId = activityId;
    this.plusId = plusId;
  }

  public String getName() {
    return name;
  }

  public String getActivityId() {
    return activityId;
  }

  public String getPlusId() {
    return plusId;
  }
    
}
