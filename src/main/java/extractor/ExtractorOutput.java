package extractor;

/** Library piece: media3 ExtractorOutput. */
public interface ExtractorOutput extends androidx.media3.extractor.ExtractorOutput {
}
