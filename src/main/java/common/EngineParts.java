package common;

/** Library piece (GUIDE 2.4): Glide Engine.DecodeJobFactory parts. */
public class EngineParts {
    public Object keys;
    public Object holder;
}
