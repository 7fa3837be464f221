/*
 * Plain holder of four worker slots, two queue slots and one holder, all untyped and mutable.
 */
package config;

/** Library piece: Glide Engine.EngineJobFactory. */
public class EngineArgs {
    public Object firstWorker;
    public Object secondWorker;
    public Object thirdWorker;
    public Object fourthWorker;
    public Object firstQueue;
    public Object secondQueue;
    public Object holder;
}
