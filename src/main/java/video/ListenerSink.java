package video;

import androidx.media3.common.Format;
import java.util.concurrent.Executor;

/** Library piece (GUIDE 2.4): media3 input video sink (its format, listener and listener executor). */
public class ListenerSink implements ChannelDialog {
    public Format inputFormat;
    public FrameSinkListener streamChangeListener;
    public Executor executor;
}
