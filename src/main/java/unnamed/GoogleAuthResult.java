/*
 * What a sign-in link carries: the ID token, the access token, the cleaned state path and the
 * error, each null when the link lacks it.
 */
package unnamed;

public final class GoogleAuthResult {
    public final String idToken;
    public final String accessToken;
    public final String state;
    public final String error;

    public GoogleAuthResult(String idToken, String accessToken, String state, String error) {
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.state = state;
        this.error = error;
    }
}
