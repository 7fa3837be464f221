/*
 * Abstract holder of one loader reference, set by whoever configures it.
 */
package app.emoji;

/** Library piece: emoji2 FontRequestEmojiCompatConfig: the loader it carries. */
public abstract class FontRequestConfig {
    public MetadataRepoLoader metadataLoader;
}
