/*
 * Callback that receives a list of profile items.
 */
package app.elbetor;

import java.util.ArrayList;

public interface ProfilesListener {
  void onProfiles(ArrayList items);
}
