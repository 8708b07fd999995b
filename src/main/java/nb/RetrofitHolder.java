package nb;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The one Retrofit of the stories server, reading its answers with Gson. */
public class RetrofitHolder {
    public static final RetrofitHolder instance = new RetrofitHolder();

    /**
     * Built once when the class loads. The trailing "/" lets relative paths such as
     * "stories-api.php" resolve under the base URL.
     */
    public final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://stories.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();
}
