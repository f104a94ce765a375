package unnamed;

/** Stand-in for the app's string decoder: it decodes nothing and gives the id back as text. */
public final class StringDecoder {
   public static String decode(long id) {
      return Long.toString(id);
   }
}
