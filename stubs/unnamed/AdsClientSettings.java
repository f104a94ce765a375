package unnamed;

import com.google.android.gms.internal.ads.zzbgi;

/** Stand-in for the ads SDK's client settings: each flag reads its default. */
public final class AdsClientSettings {
   public static final AdsClientSettings instance = new AdsClientSettings();
   public final Flags flags = new Flags();

   public static final class Flags {
      public Object zza(zzbgi flag) {
         return flag.zze();
      }
   }
}
