package provider;

import androidx.core.provider.FontRequest;

import java.util.List;

/**
 * The downloadable font query for one provider. certificates holds one list of signature bytes
 * per accepted certificate set.
 */
public final class FontProviderRequest {
    public final FontRequest request;

    public FontProviderRequest(String authority, String packageName, String query, List certificates) {
        this.request = new FontRequest(authority, packageName, query, certificates);
    }
}
