package extractor;

/** Library piece (GUIDE 2.4): media3 ExtractorOutput. */
public interface ExtractorOutput extends androidx.media3.extractor.ExtractorOutput {
}
