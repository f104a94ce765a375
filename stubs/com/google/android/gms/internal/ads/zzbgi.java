package com.google.android.gms.internal.ads;

/** Stand-in for the ads SDK's flag: every flag reads false. */
public final class zzbgi {
   public static final zzbgi zza = new zzbgi();
   public static final zzbgi zzb = new zzbgi();

   public Object zze() {
      return Boolean.FALSE;
   }
}
