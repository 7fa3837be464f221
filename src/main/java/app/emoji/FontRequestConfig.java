package app.emoji;

/** Library piece (GUIDE 2.4): emoji2 FontRequestEmojiCompatConfig: the loader it carries. */
public abstract class FontRequestConfig {
    public MetadataRepoLoader metadataLoader;
}
