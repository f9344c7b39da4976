package emoji;

import androidx.emoji2.text.FontRequestEmojiCompatConfig;

/**
 * An EmojiCompat config that downloads the emoji font through the loader's font request.
 */
public class FontRequestConfig extends FontRequestEmojiCompatConfig {
    public FontRequestConfig(FontMetadataLoader loader) {
        super(loader.context, loader.request.request);
    }
}
