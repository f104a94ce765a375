package unnamed;

/** Stand-in for the server config decoder: the shipped config is plain JSON, passed through. */
public final class ConfigDecoder {
   public static String decode(String text) {
      return text;
   }
}
