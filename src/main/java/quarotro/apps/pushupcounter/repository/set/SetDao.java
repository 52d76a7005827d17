/*
 * Data access contract for exercise sets: one insert and two observable list queries.
 */
package quarotro.apps.pushupcounter.repository.set;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface SetDao {
  void insert(ExerciseSet exerciseSet);

  LiveData<List<ExerciseSet>> getAllSets();

  LiveData<List<ExerciseSet>> getSetsByType(String exerciseType);
}
