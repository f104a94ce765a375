/*
 * Checks how OpenVPNClient reads its server config. The bundled config yields two servers, and a
 * file stored in the files dir replaces it. A malformed file gives null with a toast, and an
 * incomplete one gives null. It also checks the two server comparators, both on sorting and on
 * missing fields, and that reading the stored file leaves no descriptor open on it.
 */
package prince.open.vpn;

import static org.junit.Assert.*;
import static unnamed.StringDecoder.decode;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import prince.open.vpn.activities.JsonFieldComparator;
import prince.open.vpn.activities.JsonSecondaryFieldComparator;
import prince.open.vpn.activities.OpenVPNClient;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
   private OpenVPNClient client;

   @Before
   public void setUp() {
      Host.bindServices();
      client = Robolectric.buildActivity(OpenVPNClient.class).setup().get();
   }

   private File storeConfig(String text) throws Exception {
      // The path is built by string concatenation, so the decoded name is appended directly to the
      // files dir path.
      File config = new File(client.getFilesDir().getAbsolutePath() + decode(-32531356426820L));
      try (FileWriter out = new FileWriter(config)) {
         out.write(text);
      }
      return config;
   }

   /** Counts this process's open file descriptors on the given file (Linux /proc). */
   private static long openHandlesOn(File file) throws Exception {
      // Resolves the real path because the links in /proc/self/fd point at canonical paths; this
      // needs a Linux /proc file system.
      Path target = file.toPath().toRealPath();
      try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
         return fds.filter(fd -> {
            try {
               // A link that can't be read, such as a descriptor closed during the listing, counts
               // as no match.
               return Files.readSymbolicLink(fd).equals(target);
            } catch (Exception e) {
               return false;
            }
         }).count();
      }
   }

   @Test
   public void bundledConfigGivesTheServerList() {
      assertEquals(2, client.readServerList().length());
   }

   @Test
   public void storedConfigWinsOverTheBundledOne() throws Exception {
      File config = storeConfig("{\"" + decode(-32634435641924L) + "\": [{}]}");
      assertEquals(1, client.readServerList().length());
      // Zero open handles after the read shows that the reader closed the file.
      assertEquals(0, openHandlesOn(config));
   }

   @Test
   public void brokenOrIncompleteConfigGivesNull() throws Exception {
      storeConfig("{broken");
      assertNull(client.readConfigJson());
      // Only the start of the toast is compared with the decoded prefix.
      assertTrue(ShadowToast.getTextOfLatestToast().startsWith(decode(-32604370870852L)));
      storeConfig("{}");
      // The empty object parses, but it lacks the key used in the previous test, so the server
      // list is null.
      assertNull(client.readServerList());
   }

   private static JSONObject server(long firstKey, long secondKey, String value) throws Exception {
      // Sets one value under two keys; each test passes the key pair its comparator needs.
      return new JSONObject().put(decode(firstKey), value).put(decode(secondKey), value);
   }

   @Test
   public void comparatorsOrderServersByTheirField() throws Exception {
      List<JSONObject> servers = new ArrayList<>();
      for (String name : Arrays.asList("b", "c", "a")) {
         // Each server gets name b, c or a under the first key pair, and z plus that name under
         // the second, so both comparators see the order a, b, c.
         servers.add(server(-6843157029444L, -6903286571588L, name).put(decode(-6963416113732L), "z" + name).put(decode(-7014955721284L), "z" + name));
      }
      servers.sort(new JsonFieldComparator());
      assertEquals("a", servers.get(0).getString(decode(-6843157029444L)));
      assertEquals("c", servers.get(2).getString(decode(-6843157029444L)));
      // reversed() turns the secondary order around, so zc comes first and za last.
      servers.sort(new JsonSecondaryFieldComparator().reversed());
      assertEquals("zc", servers.get(0).getString(decode(-6963416113732L)));
      assertEquals("za", servers.get(2).getString(decode(-6963416113732L)));
   }

   @Test
   public void missingFieldsCompareAsEmpty() throws Exception {
      JSONObject named = server(-6843157029444L, -6903286571588L, "a");
      JSONObject empty = new JSONObject();
      assertEquals(0, new JsonFieldComparator().compare(empty, named));
      assertTrue(new JsonFieldComparator().compare(named, empty) > 0);
      JSONObject host = server(-6963416113732L, -7014955721284L, "h");
      assertEquals(0, new JsonSecondaryFieldComparator().compare(empty, host));
      assertTrue(new JsonSecondaryFieldComparator().compare(host, empty) > 0);
   }
}
