package listeners;

import common.RendererEventDispatcher;

/** Library piece: media3 VideoRendererEventListener.EventDispatcher, as MultiArgDispatchRunnable names it. */
public class ChoiceListener extends RendererEventDispatcher {
}
