/*
 * A web download waiting for the storage permission answer: what DownloadManager needs to fetch
 * it, and the link handed to another app when the permission is refused.
 */
package unnamed;

public final class PendingPermission {
    public final String url;
    public final String userAgent;
    public final String contentDisposition;
    public final String mimeType;
    public final String target;

    public PendingPermission(String url, String userAgent, String contentDisposition, String mimeType) {
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.target = url;
    }
}
