// Stand-in for the finder server: the alert, geo, history, image, landmark and location services.
package standin;

import com.cydalix.finder.core.v1.api.AlertService;
import com.cydalix.finder.core.v1.api.GeoService;
import com.cydalix.finder.core.v1.api.HistoryService;
import com.cydalix.finder.core.v1.api.ImageService;
import com.cydalix.finder.core.v1.api.LandmarkService;
import com.cydalix.finder.core.v1.api.LocationService;
import com.cydalix.finder.core.v1.api.exception.GeoException;
import com.cydalix.finder.core.v1.api.exception.OperationException;
import com.cydalix.finder.core.v1.api.result.GeocodeResult;
import com.cydalix.finder.core.v1.dto.TAddress;
import com.cydalix.finder.core.v1.dto.TAlertDirection;
import com.cydalix.finder.core.v1.dto.TAuthToken;
import com.cydalix.finder.core.v1.dto.TDevice;
import com.cydalix.finder.core.v1.dto.TImageInfo;
import com.cydalix.finder.core.v1.dto.TLandmark;
import com.cydalix.finder.core.v1.dto.TLongLat;
import com.cydalix.finder.core.v1.dto.TWeekday;
import com.cydalix.finder.core.v1.dto.alert.TScheduleCheck;
import com.cydalix.finder.core.v1.dto.job.TLocateJob;
import com.cydalix.finder.core.v1.dto.location.TAccuracy;
import com.cydalix.finder.core.v1.dto.location.TLocateData;
import com.cydalix.finder.core.v1.dto.location.TLocateError;
import com.cydalix.finder.core.v1.dto.location.TLocateResult;
import com.cydalix.finder.core.v1.dto.location.TLocationErrorCode;
import com.cydalix.finder.core.v1.dto.location.TLocationEvent;
import com.cydalix.finder.core.v1.dto.location.TOnDemandLocateEvent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

class PlaceServices implements AlertService, GeoService, HistoryService, ImageService, LandmarkService, LocationService {
    private final Store s;

    PlaceServices(Store s) {
        this.s = s;
    }

    /** The checks kept for the common REST API, in their v1 form. */
    public List<TScheduleCheck> getScheduleChecks(TAuthToken token) {
        List<TScheduleCheck> checks = new ArrayList<>();
        for (com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheck c : s.account(token).checks) {
            Set<TWeekday> days = new HashSet<>();
            for (com.fenlazo.finder.core.lv2.dto.TWeekday day : c.getDaysToFire())
                days.add(TWeekday.valueOf(day.name()));
            checks.add(new TScheduleCheck(c.getId(), c.getAssetId(), c.getLandmarkId(), days, c.getTimeToFire(),
                    isSet(c.getNotifyParentViaEmail()), isSet(c.getNotifyParentViaSMS()), isSet(c.getNotifyThirdPartyViaEmail()),
                    c.getThirdPartyEmail(), c.getTimezone(), TAlertDirection.valueOf(c.getDirection().name())));
        }
        return checks;
    }

    private static boolean isSet(Boolean flag) {
        return flag != null && flag;
    }

    public TLongLat getCoordForZipcode(String zipcode) {
        for (Store.Spot p : s.known())
            if (p.address != null && zipcode.equals(p.address.getZipcode()))
                return p.at();
        throw new OperationException.NotFound();
    }

    /** The address of the nearest point it knows. */
    public TAddress reverseGeocode(TAuthToken token, TLongLat longLat) {
        s.account(token);
        double lat = longLat.getLatitude() / 1e6, lng = longLat.getLongitude() / 1e6;
        return s.known().stream().filter(p -> p.address != null)
                .min(Comparator.comparingDouble(p -> Math.pow(p.lat - lat, 2) + Math.pow((p.lng - lng) * Math.cos(Math.toRadians(lat)), 2)))
                .orElseThrow(GeoException.NoData::new).address;
    }

    /** The known addresses that contain every field given. */
    public List<GeocodeResult> geocode(TAuthToken token, TAddress address) {
        s.account(token);
        List<GeocodeResult> results = new ArrayList<>();
        for (Store.Spot p : s.known())
            if (address != null && p.address != null && has(p.address.getStreetaddr(), address.getStreetaddr())
                    && has(p.address.getCity(), address.getCity()) && has(p.address.getState(), address.getState())
                    && has(p.address.getZipcode(), address.getZipcode()) && has(p.address.getCountry(), address.getCountry()))
                results.add(new GeocodeResult(p.address, p.at()));
        if (results.isEmpty())
            throw new GeoException.NoData();
        return results;
    }

    private static boolean has(String field, String wanted) {
        return wanted == null || wanted.trim().isEmpty()
                || field != null && field.toLowerCase().contains(wanted.trim().toLowerCase());
    }

    /** Newest first. */
    public List<TLocationEvent> getLocationHistoryForAsset(TAuthToken token, long assetId, Date start, Date end, int count) {
        List<TLocationEvent> events = new ArrayList<>();
        for (TLocationEvent e : s.member(s.account(token), assetId).history)
            if ((start == null || !e.getDateRecorded().before(start)) && (end == null || !e.getDateRecorded().after(end)))
                events.add(0, e);
        return new ArrayList<>(events.subList(0, Math.max(0, Math.min(count, events.size()))));
    }

    public void submitLocationEvent(TAuthToken token, TOnDemandLocateEvent event) {
        Store.Member m = s.member(s.account(token), event.getAssetId());
        m.history.add(event);
        m.last = (TLocateData) event.getResult();
    }

    public byte[] getAssetImageData(TAuthToken token, long assetId, int width, int height) {
        Store.Member m = s.member(s.account(token), assetId);
        if (m.image == null)
            throw new OperationException.NotFound();
        return Store.png(m.image, width, height);
    }

    public List<TImageInfo> getStockImageInfo() {
        List<TImageInfo> infos = new ArrayList<>();
        for (int id : s.stockImages.keySet())
            infos.add(new TImageInfo(id));
        return infos;
    }

    public void chooseStockImage(TAuthToken token, long assetId, int imageId) {
        s.member(s.account(token), assetId).image = s.stockImage(imageId);
    }

    public void uploadCustomImageToTemp(TAuthToken token, long assetId, byte[] imageData) {
        Store.Member m = s.member(s.account(token), assetId);
        try {
            m.tempImage = ImageIO.read(new ByteArrayInputStream(imageData));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (m.tempImage == null)
            throw new OperationException.InvalidParameter();
    }

    public void promoteTempImageData(TAuthToken token, long assetId) {
        Store.Member m = s.member(s.account(token), assetId);
        if (m.tempImage == null)
            throw new OperationException.NotFound();
        m.image = m.tempImage;
        m.tempImage = null;
    }

    public byte[] getStockImageData(int imageId, int width, int height) {
        return Store.png(s.stockImage(imageId), width, height);
    }

    public List<TLandmark> getLandmarks(TAuthToken token) {
        List<TLandmark> landmarks = new ArrayList<>();
        for (Store.Spot p : s.account(token).places)
            landmarks.add(p.landmark());
        return landmarks;
    }

    public TLandmark addLandmark(TAuthToken token, TLongLat location, TAddress address, String name) {
        Store.Account a = s.account(token);
        for (Store.Spot p : a.places)
            if (p.name.equals(name))
                throw new OperationException.Duplicate();
        Store.Spot p = new Store.Spot(s.nextId(), name, location, address);
        a.places.add(p);
        return p.landmark();
    }

    public void updateLandmark(TAuthToken token, TLandmark landmark) {
        Store.Account a = s.account(token);
        Store.Spot p = s.place(a, landmark.getId());
        for (Store.Spot other : a.places)
            if (other != p && other.name.equals(landmark.getName()))
                throw new OperationException.DuplicateName();
        a.places.set(a.places.indexOf(p), new Store.Spot(p.id, landmark.getName(), landmark.getLocation(), landmark.getAddress()));
    }

    public void deleteLandmark(TAuthToken token, long landmarkId) {
        Store.Account a = s.account(token);
        a.places.remove(s.place(a, landmarkId));
        a.checks.removeIf(c -> c.getLandmarkId() == landmarkId);
    }

    /** Starts a locate; the member's phone answers by the first status check. */
    public TLocateJob requestLocation(TAuthToken token, long assetId) {
        byte[] jobId = UUID.randomUUID().toString().getBytes();
        s.jobs.put(new String(jobId), s.member(s.account(token), assetId));
        return new TLocateJob(jobId, false, false, null);
    }

    /** The member's last submitted fix, else its seeded position, else a TLocateError; kept in its history. */
    public TLocateJob checkLocationRequestStatus(TAuthToken token, byte[] jobId) {
        Store.Member m = s.jobs.get(new String(jobId));
        if (m == null || !s.account(token).members.contains(m))
            throw new OperationException.NotFound();
        s.jobs.remove(new String(jobId));
        TLocateResult result = m.last != null ? m.last
                : m.spot != null ? new TLocateData(new Date(), m.spot.at(), new TAccuracy(50, 50, 0.9, 0), m.spot.address)
                : new TLocateError(TLocationErrorCode.TIMEOUT);
        m.history.add(new TLocationEvent(m.id, m.name, result, new Date()));
        return new TLocateJob(jobId, true, result instanceof TLocateData, result);
    }

    /** Keeps a page with the sender's position and texts its link to every opted-in phone. */
    public String childCheckinRequest(TDevice sender, TLocateData location, List<TDevice> optIns, String name, String message) {
        String url = s.base + "/checkin/" + s.checkins.size();
        s.checkins.add("<p>" + name + " (" + sender.getMdn() + ") checked in at " + location.getLongLat().getLatitude() / 1e6
                + ", " + location.getLongLat().getLongitude() / 1e6 + ".</p><p>" + message + "</p>");
        for (TDevice d : optIns)
            s.sms(d.getMdn(), name + " checked in: " + url);
        return url;
    }
}
