package app.player.video;

/** Library piece (GUIDE 2.4): Material timepicker task run by DispatchRunnable kind 18. */
public interface TimePickerUpdate {
    void update();
}
