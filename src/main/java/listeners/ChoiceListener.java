package listeners;

import common.RendererEventDispatcher;

/** Library piece (GUIDE 2.4): media3 VideoRendererEventListener.EventDispatcher, as MultiArgDispatchRunnable names it. */
public class ChoiceListener extends RendererEventDispatcher {
}
