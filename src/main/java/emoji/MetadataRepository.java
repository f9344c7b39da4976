package emoji;

/**
 * The loaded emoji metadata handed to SupportUtils.onLoaded.
 */
public final class MetadataRepository {
}
