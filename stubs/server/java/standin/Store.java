// Stand-in for the finder server: what it keeps in memory (accounts, family members, places, schedule checks, images, sessions), seeded from standin/seed.json.
package standin;

import com.cydalix.finder.core.v1.api.exception.AuthorizationException;
import com.cydalix.finder.core.v1.api.exception.OperationException;
import com.cydalix.finder.core.v1.dto.TAddress;
import com.cydalix.finder.core.v1.dto.TApiStatus;
import com.cydalix.finder.core.v1.dto.TAuthToken;
import com.cydalix.finder.core.v1.dto.TLandmark;
import com.cydalix.finder.core.v1.dto.TLongLat;
import com.cydalix.finder.core.v1.dto.TPermission;
import com.cydalix.finder.core.v1.dto.location.TLocateData;
import com.cydalix.finder.core.v1.dto.location.TLocationEvent;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheck;
import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

class Store {
    /** A parent's account: its login, the lines on its plan, its family members, places and schedule checks. */
    static class Account {
        long id;
        String phone, password, tempPassword, name, email, zipcode, timezone, locale;
        /** The push id the app last registered through the common API ("" once signed out). */
        String pushId;
        Set<TPermission> allowed = new HashSet<>();
        List<String> lines = new ArrayList<>();
        List<Member> members = new ArrayList<>();
        List<Spot> places = new ArrayList<>();
        List<TScheduleCheck> checks = new ArrayList<>();
    }

    /** A family member; spot is where the seed puts the phone, last the last fix submitted for it. */
    static class Member {
        long id;
        String name, phone;
        Spot spot;
        transient TLocateData last;
        transient BufferedImage image, tempImage;
        transient List<TLocationEvent> history = new ArrayList<>();
    }

    /** A point (degrees) with an address: a place, a known address or a member's seeded position. */
    static class Spot {
        long id;
        String name;
        double lat, lng;
        TAddress address;

        Spot(long id, String name, TLongLat at, TAddress address) {
            this.id = id;
            this.name = name;
            this.lat = at.getLatitude() / 1e6;
            this.lng = at.getLongitude() / 1e6;
            this.address = address;
        }

        TLongLat at() {
            return new TLongLat(Math.round(lng * 1e6), Math.round(lat * 1e6));
        }

        TLandmark landmark() {
            return new TLandmark(id, name, address, at());
        }
    }

    int maxChildren;
    /** Lines that may not sign up: business-owned (corporate-liable) and prepaid ones. */
    List<String> corporateLiable = new ArrayList<>(), prepaid = new ArrayList<>();
    List<Account> accounts = new ArrayList<>();
    List<Spot> addresses = new ArrayList<>();
    Map<Integer, String> stockImages = new LinkedHashMap<>();

    /** The live configuration served to the app (JSON), and the API status the meta service answers. */
    transient String liveConfig = "{\"messages\":[]}";
    transient TApiStatus apiStatus = TApiStatus.CURRENT;
    /** The base URL the current request came in on, e.g. http://localhost:18080. */
    transient String base;
    transient Map<String, Account> sessions = new ConcurrentHashMap<>();
    /** Locate jobs by id: the member asked for. */
    transient Map<String, Member> jobs = new HashMap<>();
    /** Check-in pages by number. */
    transient List<String> checkins = new ArrayList<>();
    private transient long lastId;
    private transient SecureRandom random = new SecureRandom();

    static Store load() {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            Store s = new Gson().fromJson(r, Store.class);
            for (Account a : s.accounts) {
                a.id = s.nextId();
                for (Member m : a.members)
                    m.id = s.nextId();
                for (Spot p : a.places)
                    p.id = s.nextId();
            }
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    long nextId() {
        return ++lastId;
    }

    String code() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /** Prints what the real server would send by SMS. */
    void sms(String phone, String text) {
        System.out.println("SMS to " + phone + ": " + text);
    }

    TAuthToken login(Account a) {
        String id = new BigInteger(130, random).toString(32);
        sessions.put(id, a);
        return new TAuthToken(id.getBytes(StandardCharsets.UTF_8));
    }

    Account account(TAuthToken token) {
        Account a = token == null ? null : sessions.get(new String(token.getSessionId(), StandardCharsets.UTF_8));
        if (a == null)
            throw new AuthorizationException.InvalidToken();
        return a;
    }

    Account byPhone(String phone) {
        for (Account a : accounts)
            if (a.phone.equals(phone))
                return a;
        return null;
    }

    Member member(Account a, long id) {
        for (Member m : a.members)
            if (m.id == id)
                return m;
        throw new OperationException.NotFound();
    }

    Spot place(Account a, long id) {
        for (Spot p : a.places)
            if (p.id == id)
                return p;
        throw new OperationException.NotFound();
    }

    TScheduleCheck check(Account a, Long id) {
        for (TScheduleCheck c : a.checks)
            if (c.getId().equals(id))
                return c;
        throw new OperationException.NotFound();
    }

    /** Adds a family member; the phone is kept exactly as given. */
    Member addMember(Account a, String name, String phone) {
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        if (digits.length() < 10)
            throw new OperationException.InvalidParameter();
        for (Member m : a.members)
            if (m.phone.replaceAll("[^0-9]", "").equals(digits))
                throw new OperationException.DuplicatePhoneNumber();
        if (a.members.size() >= maxChildren)
            throw new OperationException.AlreadyAtMaximum();
        Member m = new Member();
        m.id = nextId();
        m.name = name;
        m.phone = phone;
        a.members.add(m);
        return m;
    }

    /** Every point with an address it knows: the seeded addresses, members' seeded positions and all places. */
    List<Spot> known() {
        List<Spot> all = new ArrayList<>(addresses);
        for (Account a : accounts) {
            for (Member m : a.members)
                if (m.spot != null)
                    all.add(m.spot);
            all.addAll(a.places);
        }
        return all;
    }

    /** A stock avatar: a head and shoulders on the image's colour. */
    BufferedImage stockImage(int id) {
        String colour = stockImages.get(id);
        if (colour == null)
            throw new OperationException.NoDataFound();
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(colour));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        g.fillOval(30, 14, 36, 36);
        g.fillOval(14, 56, 68, 60);
        g.dispose();
        return img;
    }

    /** The image as PNG, scaled to width x height when both are positive. */
    static byte[] png(BufferedImage img, int width, int height) {
        BufferedImage out = img;
        if (width > 0 && height > 0) {
            out = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = out.createGraphics();
            g.drawImage(img, 0, 0, width, height, null);
            g.dispose();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(out, "png", bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
