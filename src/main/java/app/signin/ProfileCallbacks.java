/*
 * Callback pair on an ApiClient: onResult takes a ProfileResult, and onFailure carries no details.
 */
package app.signin;

import api.client.ApiClient;
import app.profile.ProfileResult;

public interface ProfileCallbacks extends ApiClient {
    void onResult(ProfileResult profileResult);

    void onFailure();
}
