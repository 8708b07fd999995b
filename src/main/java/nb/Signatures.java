package nb;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ObjectKey;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The Glide signature of story images: cached images are fetched again each new day. */
public class Signatures {
    public static final Signatures instance = new Signatures();

    /**
     * Computed once when the class loads, as eight yyyyMMdd digits. The day stays fixed until the
     * process restarts.
     */
    public final Key key = new ObjectKey(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
}
