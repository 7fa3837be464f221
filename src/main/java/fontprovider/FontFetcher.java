package fontprovider;

/** Library piece: emoji2 FontRequestEmojiCompatConfig.FontProviderHelper. */
public abstract class FontFetcher {
}
