/*
 * Drives PropertyMapper end to end on Properties built in memory. It covers scalars and their
 * wrappers, arrays, nested and self-referencing beans, collections and maps, the list, set and map
 * entry points, and updating an existing object. It also covers handler-controlled binding,
 * concurrent parser building, bad input and the PropertyUtil helpers. The nested classes are
 * fixtures whose fields and setters show which binding wins, and props turns alternating key and
 * value arguments into Properties.
 */
package v.common.property;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

public class PropertyMapperTest {

    public static class Db {
        /**
         * The constructor raises this static counter. beans() resets it to prove that an unmatched
         * prefix returns null without creating any Db.
         */
        public static int created;
        public String url;
        public int size;
        public String name;

        public Db() {
            created++;
        }

        public void setName(final String name) {
            // The "set:" prefix tells a setter binding from a direct field write. beans() expects
            // "set:main", while a handler that rejects methods leaves plain "n".
            this.name = "set:" + name;
        }
    }

    public static class Node {
        public String id;
        /**
         * next and children make Node refer to itself. Parsing stops where no key carries the
         * deeper prefix.
         */
        public Node next;
        public List<Node> children;
    }

    public static class Holder {
        public Db db;
        public List<String> list;
        public Set<Integer> set;
        public Collection<String> coll;
        public Queue<String> queue;
        public Deque<String> deque;
        public Map<String, Db> dbs;
        public Map<String, String> names;
        public List<String>[] groups;
        /**
         * This final field has a matching key "h.fixed", yet the test expects it to keep "f".
         */
        public final String fixed = "f";
    }

    public static class Flags {
        /**
         * The field is named isOpen yet is bound from the key "f.open". isShut is filled through
         * setShut, which also records "setter" in via.
         */
        public boolean isOpen;
        public Boolean isShut;
        public String via;

        public void setShut(final Boolean shut) {
            this.isShut = shut;
            this.via = "setter";
        }
    }

    public static class BadMap {
        /**
         * Integer map keys make parsing throw, as callerMistakes expects.
         */
        public Map<Integer, String> m;
    }

    public static class Sub extends Db {
        /**
         * This field shadows Db.url, and getAllFields lists it in the slot where Db's url would
         * stand.
         */
        public String url;
    }

    private static Properties props(final String... kv) {
        final Properties p = new Properties();
        // Arguments come in key, value pairs, so an odd count fails on kv[i + 1].
        for (int i = 0; i < kv.length; i += 2)
            p.setProperty(kv[i], kv[i + 1]);
        return p;
    }

    private final PropertyMapper mapper = new PropertyMapper();

    @Test
    public void scalars() {
        // The value for c is "xy", so a char takes only its first char. The value for i has spaces
        // to show trimming, and the value for l is above the int range.
        final Properties p = props("z", "true", "b", "7", "s", "300", "c", "xy", "i", " 42 ", "l", "9000000000", "f", "1.5", "d", "2.25",
            "str", "text");
        final Object[][] cases = { { "z", boolean.class, Boolean.class, true }, { "b", byte.class, Byte.class, (byte) 7 },
            { "s", short.class, Short.class, (short) 300 }, { "c", char.class, Character.class, 'x' }, { "i", int.class, Integer.class, 42 },
            { "l", long.class, Long.class, 9000000000L }, { "f", float.class, Float.class, 1.5f }, { "d", double.class, Double.class, 2.25 } };
        for (final Object[] c : cases) {
            assertEquals(c[3], mapper.parse(p, (String) c[0], (Class<?>) c[1]));
            assertEquals(c[3], mapper.parse(p, (String) c[0], (Class<?>) c[2]));
            // A missing key gives null even when the target is a primitive class.
            assertNull(mapper.parse(p, "missing", (Class<?>) c[1]));
        }
        assertEquals("text", mapper.parse(p, "str", String.class));
        assertNull(mapper.parse(p, "missing", String.class));
    }

    @Test
    public void arrays() {
        // Elements come from the plain key first, then key[0], key[1] and on until the first
        // missing index. For a that gives 1, 2, 3, and a[3] is never reached because a[2] is
        // absent.
        final Properties p = props("a", "1", "a[0]", "2", "a[1]", "3", "a[3]", "9", "t[0]", "x", "t[1]", "y", "g", "a", "g[0]", "bc",
            "dbs[0].url", "u0", "dbs[1].url", "u1", "m[0][0]", "1", "m[0][1]", "2", "m[1][0]", "3");
        // Boolean.valueOf gives true only for the text "true", ignoring case, so 1, 2 and 3 all
        // become false.
        assertArrayEquals(new boolean[] { false, false, false }, mapper.parse(p, "a", boolean[].class));
        assertArrayEquals(new byte[] { 1, 2, 3 }, mapper.parse(p, "a", byte[].class));
        assertArrayEquals(new short[] { 1, 2, 3 }, mapper.parse(p, "a", short[].class));
        assertArrayEquals(new int[] { 1, 2, 3 }, mapper.parse(p, "a", int[].class));
        assertArrayEquals(new long[] { 1, 2, 3 }, mapper.parse(p, "a", long[].class));
        assertArrayEquals(new float[] { 1, 2, 3 }, mapper.parse(p, "a", float[].class));
        assertArrayEquals(new double[] { 1, 2, 3 }, mapper.parse(p, "a", double[].class));
        assertArrayEquals(new String[] { "x", "y" }, mapper.parse(p, "t", String[].class));
        // For char arrays each value adds all its chars, so "a" followed by "bc" gives abc.
        assertArrayEquals("abc".toCharArray(), mapper.parse(p, "g", char[].class));
        assertNull(mapper.parse(p, "none", int[].class));
        final Db[] dbs = mapper.parse(p, "dbs", Db[].class);
        assertEquals(2, dbs.length);
        assertEquals("u1", dbs[1].url);
        // Each row is its own array, so m[0] has two elements and m[1] has one.
        assertArrayEquals(new int[][] { { 1, 2 }, { 3 } }, mapper.parse(p, "m", int[][].class));
    }

    @Test
    public void beans() {
        final Properties p = props("h.db.url", "jdbc", "h.db.size", "5", "h.db.name", "main", "h.list[0]", "a", "h.list[1]", "b",
            "h.set[0]", "1", "h.set[1]", "1", "h.coll", "c", "h.queue", "q", "h.deque", "d", "h.dbs.one.url", "u1", "h.dbs.two.url", "u2",
            "h.groups[0][0]", "x", "h.groups[1][0]", "y", "h.fixed", "changed", "h.names.a", "x");
        // One call fills everything under h, and map keys are the segment after the prefix, such
        // as one and two.
        final Holder h = mapper.parse(p, "h", Holder.class);
        assertEquals("jdbc", h.db.url);
        assertEquals(5, h.db.size);
        assertEquals("set:main", h.db.name);
        assertEquals(Arrays.asList("a", "b"), h.list);
        // h.set[0] and h.set[1] both hold 1, and the set keeps only one.
        assertEquals(new HashSet<>(Arrays.asList(1)), h.set);
        // coll, queue and deque each have only a plain key with no index, and each still gets one
        // element.
        assertEquals(Arrays.asList("c"), h.coll);
        assertEquals("q", h.queue.peek());
        assertEquals("d", h.deque.peekFirst());
        assertEquals("u2", h.dbs.get("two").url);
        assertEquals(2, h.dbs.size());
        assertEquals(Arrays.asList("y"), h.groups[1]);
        assertEquals("f", h.fixed);
        assertEquals("x", h.names.get("a"));

        final Flags f = mapper.parse(props("f.open", "true", "f.shut", "true"), "f", Flags.class);
        assertTrue(f.isOpen);
        assertTrue(f.isShut);
        assertEquals("setter", f.via);

        final Node n = mapper.parse(props("n.id", "1", "n.next.id", "2", "n.children[0].id", "3", "n.children[0].next.id", "4"), "n",
            Node.class);
        assertEquals("2", n.next.id);
        // No key starts with n.next.next, so that field stays null and the recursion ends.
        assertNull(n.next.next);
        assertEquals("4", n.children.get(0).next.id);

        Db.created = 0;
        // The key other.url does not start with db, so parse returns null.
        assertNull(mapper.parse(props("other.url", "x"), "db", Db.class));
        assertEquals(0, Db.created);
    }

    @Test
    public void listSetMap() {
        final Properties p = props("k", "1", "k[0]", "2", "k[1]", "1", "k[3]", "4", "db.a.url", "ua", "db.b.url", "ub", "ports.http", "80");
        // The same order rule as arrays applies: k, k[0], k[1], then a stop at the absent k[2], so
        // k[3] is skipped.
        assertEquals(Arrays.asList(1, 2, 1), mapper.parseList(p, "k", Integer.class));
        // The set gets the same values 1, 2, 1 as the list but keeps each value once.
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), mapper.parseSet(p, "k", Integer.class));
        final Map<String, Db> m = mapper.parseMap(p, "db", Db.class);
        assertEquals(2, m.size());
        assertEquals("ub", m.get("b").url);
        assertEquals(80, mapper.parseMap(p, "ports", Integer.class).get("http"));
    }

    @Test
    public void setPropertiesKeepsHeldValues() {
        final Db db = new Db();
        db.url = "old";
        db.size = 3;
        // Only fields with keys are written, so url keeps "old" and size becomes 8.
        mapper.setProperties(db, props("db.size", "8"), "db");
        assertEquals("old", db.url);
        assertEquals(8, db.size);
    }

    @Test
    public void handlerDecidesBindings() throws InterruptedException {
        // Rejecting all methods forces field writes, so name stays plain "n". Refusing the field
        // url leaves it null although db.url is set.
        final PropertyMapper m = new PropertyMapper(new PropertyObjParserHandler() {
            @Override
            public boolean allowMethod(final Method method) {
                return false;
            }

            @Override
            public boolean allowField(final Field f) {
                return f.getName().equals("url") == false;
            }
        });
        final Db db = m.parse(props("db.url", "u", "db.size", "2", "db.name", "n"), "db", Db.class);
        assertNull(db.url);
        assertEquals(2, db.size);
        assertEquals("n", db.name);

        // A thread asking a shared mapper for a class that another thread is still building waits
        // for it, rather than getting the parser before its setters are set.
        final CountDownLatch building = new CountDownLatch(1);
        final CountDownLatch asked = new CountDownLatch(1);
        final PropertyMapper shared = new PropertyMapper(new PropertyObjParserHandler() {
            @Override
            public boolean allowMethod(final Method method) {
                return true;
            }

            @Override
            public boolean allowField(final Field f) {
                // Only the first allowField call, made by the builder thread, enters this block.
                // It releases building and waits on asked, which is counted down only after the
                // main thread's parse returns, so the wait ends by its 300 ms timeout.
                if (building.getCount() == 1) {
                    building.countDown();
                    try {
                        asked.await(300, TimeUnit.MILLISECONDS);
                    } catch (final InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                return true;
            }
        });
        final Properties p = props("db.url", "u");
        final Thread builder = new Thread(() -> shared.parse(p, "db", Db.class));
        builder.start();
        building.await();
        // The builder is paused inside allowField at this point. A null url here would mean the
        // parser was handed out before its setters were registered.
        final Db other = shared.parse(p, "db", Db.class);
        // asked is released only after the main parse, which keeps the builder paused for the
        // whole window in which the main thread could overtake it.
        asked.countDown();
        builder.join();
        assertEquals("u", other.url);
    }

    @Test
    public void callerMistakes() {
        // k[1] is blank and counts as absent, so the list stops there and k[2] is dropped. e is
        // empty and reads as null.
        final Properties p = props("e", "", "n", "12x", "k[0]", "1", "k[1]", " ", "k[2]", "3");
        // A raw List or Map gives no element type, so parsing throws.
        assertThrows(RuntimeException.class, () -> mapper.parse(p, "k", List.class));
        assertThrows(RuntimeException.class, () -> mapper.parse(p, "k", Map.class));
        assertThrows(RuntimeException.class, () -> mapper.parse(p, "b", BadMap.class));
        assertNull(mapper.parse(p, "e", Integer.class));
        assertEquals(Arrays.asList(1), mapper.parseList(p, "k", Integer.class));
        // Malformed numbers surface as NumberFormatException, not wrapped in another exception.
        assertThrows(NumberFormatException.class, () -> mapper.parse(p, "n", int.class));
    }

    @Test
    public void propertyUtilHelpers() {
        assertTrue(PropertyUtil.newObj(Db.class) instanceof Db);
        assertThrows(RuntimeException.class, () -> PropertyUtil.newObj(List.class));
        final List<Field> fields = PropertyUtil.getAllFields(Sub.class);
        // Superclass fields come first, the static one included. Sub's url takes Db's url slot
        // instead of adding a second entry.
        assertEquals(Arrays.asList("created", "url", "size", "name"), fields.stream().map(Field::getName).collect(Collectors.toList()));
        assertEquals(Sub.class, fields.get(1).getDeclaringClass());
        assertTrue(PropertyUtil.getAllMethods(Sub.class).stream().anyMatch(m -> m.getName().equals("setName")));
        assertEquals("item[2]", PropertyUtil.getArrayName("item", 2));
        assertEquals("db.url", PropertyUtil.buildName("db", "url"));
        // getName reads from the given index up to the next dot or the end. Index 4 of db.main.url
        // is the m of main, and index 7 of ports.http runs to the end.
        assertEquals("main", PropertyUtil.getName("db.main.url", 4));
        assertEquals("http", PropertyUtil.getName("ports.http", 7));
    }
}
