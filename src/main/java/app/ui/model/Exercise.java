package app.ui.model;

/**
 * One exercise of one day of one level. A rest day is stored as a single row with exerciseID 1,
 * marked rest day and locked.
 */
public class Exercise {

    // Queried by name (see Activity_Day, Activity_DayList and Activity_Workout).
    private int exerciseID;
    private int exerciseLevelID;
    private int exerciseDayID;

    // Also the name of the exercise's string and drawable resources.
    private String exerciseName;
    private int exerciseReps;
    private boolean exerciseCompleted;
    private boolean restDay;
    private boolean locked;

    public Exercise(int exerciseLevelID, int exerciseDayID, int exerciseID, String exerciseName, int exerciseReps,
                    boolean restDay, boolean locked) {
        this.exerciseLevelID = exerciseLevelID;
        this.exerciseDayID = exerciseDayID;
        this.exerciseID = exerciseID;
        this.exerciseName = exerciseName;
        this.exerciseReps = exerciseReps;
        this.restDay = restDay;
        this.locked = locked;
    }

    public int getDay() {
        return exerciseDayID;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public int getExerciseReps() {
        return exerciseReps;
    }

    public boolean isCompleted() {
        return exerciseCompleted;
    }

    public void setExerciseCompleted(boolean exerciseCompleted) {
        this.exerciseCompleted = exerciseCompleted;
    }

    public boolean isRestDay() {
        return restDay;
    }

    public boolean isLocked() {
        return locked;
    }
}
