/*
 * A Retrofit service with one GET call that fetches a plan's stories, answered as a Base.
 */
package nb;

import com.ixnonor.crafts.fragment.newTracking.model.Base;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The stories of a plan, in the app's language. */
public interface StoriesApi {
    /**
     * Each argument goes out as a query parameter under the name shown, and the path resolves
     * against the Retrofit base URL.
     */
    @GET("stories-api.php")
    Call<Base> getStories(@Query("datasize") String dataSize, @Query("type") String type,
                          @Query("package") String packageName, @Query("lang") String language,
                          @Query("versionCode") String versionCode);
}
