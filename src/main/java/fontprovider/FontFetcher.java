package fontprovider;

/** Library piece (GUIDE 2.4): emoji2 FontRequestEmojiCompatConfig.FontProviderHelper. */
public abstract class FontFetcher {
}
