package emoji;

import android.content.Context;

import provider.FontProviderRequest;

/**
 * What an emoji config needs to load its font metadata: the context and the font request.
 */
public final class FontMetadataLoader {
    public final Context context;
    public final FontProviderRequest request;

    public FontMetadataLoader(Context context, FontProviderRequest request) {
        this.context = context;
        this.request = request;
    }
}
