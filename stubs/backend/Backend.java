/*
 * Stand-in for the app's REST backend: a small HTTP server on the loopback address that answers
 * every request ApiClient sends, from data held in memory and seeded from seed.json beside this
 * file. Requests and answers are read and written with Gson through the app's own model classes.
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.midanor.building.model.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Backend {

    /** A user that can sign in. */
    static class Account {
        String id;
        String email;
        String password;
        UserResponseObject user;
    }

    /**
     * The seed file's shape. Homes are keyed by building, the lists by "residence/user",
     * "building/user" or residence, as their paths are.
     */
    static class Seed {
        List<Account> accounts = new ArrayList<>();
        List<BuildingResponseObject> buildings = new ArrayList<>();
        Map<String, Home> homes = new HashMap<>();
        Map<String, List<BookingResponseObject>> bookings = new HashMap<>();
        Map<String, List<DeliveryResponseObject>> deliveries = new HashMap<>();
        Map<String, List<Document>> documents = new HashMap<>();
        Map<String, List<VisitorResponseObject>> visitors = new HashMap<>();
        Map<String, List<WorkOrderResponseObject>> workOrders = new HashMap<>();
        List<Comment> comments = new ArrayList<>();
    }

    static class Credentials {
        String email;
        String password;
    }

    /** An answer other than 200, with the error body the app shows. */
    static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String userMessage) {
            super(userMessage);
            this.status = status;
        }
    }

    private static final Pattern IMAGE_NAME = Pattern.compile("\\{base\\}images/([\\w.-]+)");
    private static final String REACTION_COLOR = "1E88E5";

    private static final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<Report> reports = new ArrayList<>();
    private final List<String> passwordResets = new ArrayList<>();
    private final List<String> carRequests = new ArrayList<>();
    private final List<String> cancelMotives = new ArrayList<>();
    private HttpServer server;
    private String base;
    private Seed data;
    private int lastId;

    /**
     * Starts a server on the loopback address (port 0 picks a free one), seeded from the file
     * named by the system property backend.seed, by default stubs/backend/seed.json.
     */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.base = "http://127.0.0.1:" + backend.server.getAddress().getPort() + "/";
        String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"))),
                StandardCharsets.UTF_8);
        Matcher names = IMAGE_NAME.matcher(seed);
        while (names.find()) {
            backend.images.put(names.group(1), solidPng(names.group(1).hashCode()));
        }
        backend.data = backend.gson.fromJson(seed.replace("{base}", backend.base), Seed.class);
        // Groups and a fitness amenity's events name their members by id only.
        for (BuildingResponseObject building : backend.data.buildings) {
            for (AmenityGroup group : building.getAmenityGroups()) {
                group.getAmenities().replaceAll(member -> byId(building.getAmenities(), member.getId()));
            }
            for (ServiceGroup group : building.getServiceGroups()) {
                group.getServices().replaceAll(member -> byId(building.getServices(), member.getId()));
            }
            for (AmenityResponseObject amenity : building.getAmenities()) {
                amenity.getEvents().replaceAll(member -> byId(building.getFitnessClasses(), member.getId()));
            }
        }
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** The devices the app registered, in no particular order. */
    public List<Device> devices() {
        return new ArrayList<>(devices.values());
    }

    /** The base URL for ApiClient's api.url setting, e.g. "http://127.0.0.1:8080/". */
    public String url() {
        return base;
    }

    /** The account with that email no longer lives anywhere (the building dropped its residences). */
    public synchronized void moveOut(String email) {
        accountByEmail(email).user.getResidences().clear();
    }

    /** What the home call answers, by building id: live, for tests to change. */
    public Map<String, Home> homes() {
        return data.homes;
    }

    /** The user who signs in with this email: live, for tests to change. */
    public UserResponseObject user(String email) {
        return accountByEmail(email).user;
    }

    /** The ids of the vehicles requested so far, in order. */
    public List<String> carRequests() {
        return carRequests;
    }

    /** The motives given with the booking cancellations so far, in order. */
    public List<String> cancelMotives() {
        return cancelMotives;
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + backend.url());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            answer = answer(exchange);
            if (answer instanceof byte[]) {
                send(exchange, 200, "image/" + (exchange.getRequestURI().getPath().endsWith(".png") ? "png" : "jpeg"), (byte[]) answer);
                return;
            }
        } catch (Failure failure) {
            status = failure.status;
            ErrorResponse error = new ErrorResponse();
            error.setUserMessage(failure.getMessage());
            answer = error;
        } catch (RuntimeException e) {
            status = 400;
            ErrorResponse error = new ErrorResponse();
            error.setUserMessage("The request could not be read.");
            answer = error;
        }
        boolean text = answer instanceof String;
        String type = !text ? "application/json" : ((String) answer).startsWith("<html>") ? "text/html" : "text/plain";
        send(exchange, status, type + "; charset=utf-8",
                (text ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] p = exchange.getRequestURI().getPath().substring(1).split("/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);

        if (method.equals("GET") && is(p, "images", "*")) {
            return found(images.get(p[1]));
        }
        if (method.equals("GET") && is(p, "pages", "*")) {
            return "<html><body><h1>" + p[1] + "</h1></body></html>";
        }
        if (method.equals("POST") && is(p, "authenticate")) {
            Credentials credentials = gson.fromJson(body, Credentials.class);
            Account account = accountByEmail(credentials.email);
            if (account == null || !account.password.equals(credentials.password)) {
                throw new Failure(401, "The email or password is incorrect.");
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, account.id);
            AuthenticationResponse response = new AuthenticationResponse();
            response.setToken(token);
            response.setUserId(account.id);
            return response;
        }
        if (method.equals("POST") && is(p, "forgotPassword")) {
            Account account = accountByEmail(gson.fromJson(body, Email.class).getEmail());
            if (account == null) {
                throw new Failure(404, "No account uses this email address.");
            }
            passwordResets.add(account.email);
            return "{}";
        }
        String userId = tokens.get(exchange.getRequestHeaders().getFirst("token"));
        if (userId == null) {
            throw new Failure(401, "Please sign in again.");
        }
        Account me = account(userId);

        if (method.equals("GET") && is(p, "user", "*")) {
            return userResponse(account(p[1]));
        }
        if (method.equals("PATCH") && is(p, "user", "*", "changePassword")) {
            String password = gson.fromJson(body, NewPasswordObject.class).getPassword();
            if (password == null || password.isEmpty()) {
                throw new Failure(400, "The new password is empty.");
            }
            account(p[1]).password = password;
            return "{}";
        }
        if (method.equals("POST") && is(p, "user", "*", "photo")) {
            account(p[1]).user.setPhotoUrl(store(exchange, raw).getImageUrl());
            return userResponse(account(p[1]));
        }
        if (method.equals("POST") && is(p, "user", "*", "device")) {
            Device device = gson.fromJson(body, Device.class);
            device.setId(nextId("dev"));
            device.setInvitationCode(invitationCode());
            device.setSollaviaDeviceId("custom#" + device.getId());
            device.setSollaviaToken(UUID.randomUUID().toString());
            devices.put(device.getId(), device);
            // The key vendor's server (in process, under the backend.url setting) takes the token as the device's registration code.
            backendimpl.KeyServer vendor = backendimpl.KeyServer.at(System.getProperty("backend.url"));
            if (vendor != null) {
                vendor.issueCode(device.getId(), device.getSollaviaToken());
            }
            return deviceResponse(device);
        }
        if (method.equals("PATCH") && is(p, "device", "*", "*")) {
            Device device = found(devices.get(p[1]));
            if (p[2].equals("renewAssaAbloyMobileAccessKeyInvitationCode")) {
                device.setInvitationCode(invitationCode());
            } else if (p[2].equals("confirmAssaAbloyMobileAccessKeyEndpoint")) {
                device.setInvitationCode(null);
            } else if (!p[2].equals("confirmSollaviaDeviceRegistration")) {
                throw new Failure(404, "Not found.");
            }
            return deviceResponse(device);
        }
        if (method.equals("GET") && is(p, "building", "*")) {
            BuildingResponse response = new BuildingResponse();
            response.setBuilding(building(p[1]));
            return response;
        }
        if (method.equals("GET") && is(p, "home", "user", "*", "building", "*", "residence", "*")) {
            if (!residence(p[6]).getBuildingId().equals(p[4])) {
                throw new Failure(404, "Not found.");
            }
            HomeResponse response = new HomeResponse();
            response.setHome(found(data.homes.get(p[4])));
            for (Announcement announcement : response.getHome().getAnnouncements()) {
                announcement.setComments(commentsOn(p[4], Comment.ItemType.ANNOUNCEMENT, announcement.getId()));
            }
            return response;
        }
        if (method.equals("POST") && is(p, "image")) {
            ImageResponse response = new ImageResponse();
            response.setImage(store(exchange, raw));
            return response;
        }
        if (method.equals("DELETE") && is(p, "image", "*")) {
            found(images.remove(p[1] + ".jpg"));
            return "{}";
        }
        if (is(p, "comment", "building", "*") || is(p, "comment", "building", "*", "*")
                || is(p, "comment", "building", "*", "*", "*")) {
            building(p[2]);
            return comments(method, p, query, body, me);
        }
        if (method.equals("POST") && is(p, "visitor")) {
            VisitorResponseObject visitor = gson.fromJson(body, VisitorResponseObject.class);
            residence(visitor.getResidenceId());
            visitor.setId(nextId("v"));
            data.visitors.computeIfAbsent(visitor.getResidenceId(), k -> new ArrayList<>()).add(0, visitor);
            VisitorResponse response = new VisitorResponse();
            response.setVisitor(visitor);
            return response;
        }
        if (method.equals("GET") && is(p, "visitor", "residence", "*")) {
            VisitorListResponse response = new VisitorListResponse();
            response.setVisitors(data.visitors.getOrDefault(p[2], new ArrayList<>()));
            for (VisitorResponseObject visitor : response.getVisitors()) {
                visitor.setComments(commentsOn(residence(p[2]).getBuildingId(), Comment.ItemType.VISITOR, visitor.getId()));
            }
            return response;
        }
        if (method.equals("DELETE") && is(p, "visitor", "*")) {
            return remove(data.visitors, p[1]);
        }
        if (method.equals("POST") && is(p, "work-order")) {
            WorkOrder order = gson.fromJson(body, WorkOrder.class);
            BuildingResponseObject building = building(residence(order.getResidenceId()).getBuildingId());
            WorkOrderResponseObject created = new WorkOrderResponseObject();
            created.setId(nextId("wo"));
            created.setDescription(order.getDescription());
            created.setStatus("Open");
            created.setCreated(System.currentTimeMillis());
            for (Location location : building.getWorkOrderOptions().getLocations()) {
                if (location.getId().equals(order.getLocationId())) {
                    created.setLocation(location.getName());
                }
            }
            data.workOrders.computeIfAbsent(order.getResidenceId(), k -> new ArrayList<>()).add(0, created);
            WorkOrderResponse response = new WorkOrderResponse();
            response.setWorkOrder(created);
            return response;
        }
        if (method.equals("GET") && is(p, "work-order", "residence", "*")) {
            WorkOrderListResponse response = new WorkOrderListResponse();
            List<WorkOrderResponseObject> all = data.workOrders.getOrDefault(p[2], new ArrayList<>());
            response.setWorkOrders(page(all, query));
            for (WorkOrderResponseObject order : response.getWorkOrders()) {
                order.setComments(commentsOn(residence(p[2]).getBuildingId(), Comment.ItemType.WORK_ORDER, order.getId()));
            }
            response.setTotal((long) all.size());
            return response;
        }
        if (method.equals("DELETE") && is(p, "work-order", "*")) {
            return remove(data.workOrders, p[1]);
        }
        if (method.equals("GET") && is(p, "booking", "building", "*", "user", "*")) {
            BookingListResponse response = new BookingListResponse();
            List<BookingResponseObject> all = data.bookings.getOrDefault(p[2] + "/" + p[4], new ArrayList<>());
            response.setBookings(page(all, query));
            for (BookingResponseObject booking : response.getBookings()) {
                booking.setComments(commentsOn(p[2], Comment.ItemType.BOOKING, booking.getId()));
            }
            response.setTotal((long) all.size());
            return response;
        }
        if (method.equals("DELETE") && is(p, "booking", "*")) {
            cancelMotives.add(query.get("motive"));
            return remove(data.bookings, p[1]);
        }
        if (method.equals("GET") && (is(p, "amenity", "*", "booking") || is(p, "service", "*", "booking"))) {
            return bookable(p[0], p[1], me);
        }
        if (method.equals("GET") && is(p, "delivery", "residence", "*", "user", "*")) {
            DeliveryListResponse response = new DeliveryListResponse();
            List<DeliveryResponseObject> all = data.deliveries.getOrDefault(p[2] + "/" + p[4], new ArrayList<>());
            response.setDeliveries(page(all, query));
            for (DeliveryResponseObject delivery : response.getDeliveries()) {
                delivery.setComments(commentsOn(residence(p[2]).getBuildingId(), Comment.ItemType.DELIVERY, delivery.getId()));
            }
            response.setTotal((long) all.size());
            return response;
        }
        if (method.equals("GET") && is(p, "document", "residence", "*", "user", "*")) {
            DocumentListResponse response = new DocumentListResponse();
            List<Document> all = data.documents.getOrDefault(p[2] + "/" + p[4], new ArrayList<>());
            response.setDocuments(page(all, query));
            response.setTotal((long) all.size());
            return response;
        }
        if (method.equals("POST") && is(p, "car", "*", "request")) {
            for (Account account : data.accounts) {
                for (VehicleResponseObject vehicle : account.user.getVehicles()) {
                    if (vehicle.getId().equals(p[1])) {
                        carRequests.add(vehicle.getId());
                        VehicleResponse response = new VehicleResponse();
                        response.setVehicle(vehicle);
                        return response;
                    }
                }
            }
            throw new Failure(404, "Not found.");
        }
        throw new Failure(404, "Not found.");
    }

    /** The comment reports received, oldest first. */
    public List<Report> reports() {
        return reports;
    }

    /** Each item of a home or list answer carries its comments, so the app can show how many there are. */
    private List<Comment> commentsOn(String buildingId, Comment.ItemType type, String itemId) {
        List<Comment> on = new ArrayList<>();
        for (Comment comment : data.comments) {
            if (comment.getBuildingId().equals(buildingId) && comment.getItemType() == type && comment.getItemId().equals(itemId)) {
                on.add(comment);
            }
        }
        return on;
    }

    /** The comment requests under comment/building/{b}: list, create, delete, report, react. */
    private Object comments(String method, String[] p, Map<String, String> query, String body, Account me) {
        if (p.length == 3 && method.equals("GET")) {
            CommentListResponse response = new CommentListResponse();
            List<Comment> list = new ArrayList<>();
            for (Comment comment : data.comments) {
                if (comment.getBuildingId().equals(p[2]) && String.valueOf(comment.getItemType()).equals(query.get("itemType"))
                        && comment.getItemId().equals(query.get("itemId"))) {
                    comment.setUserReaction(null);
                    comment.setUserReactionColor(null);
                    for (Reaction reaction : comment.getReactions()) {
                        if (reaction.getUserId().equals(me.id)) {
                            comment.setUserReaction(reaction.getType().toString());
                            comment.setUserReactionColor(REACTION_COLOR);
                        }
                    }
                    list.add(comment);
                }
            }
            response.setComments(list);
            return response;
        }
        if (p.length == 3 && method.equals("POST")) {
            Comment comment = gson.fromJson(body, Comment.class);
            comment.setId(nextId("c"));
            comment.setBuildingId(p[2]);
            comment.setCreatedTimestamp(System.currentTimeMillis());
            comment.setSenderPhotoUrl(me.user.getPhotoUrl());
            if (images.containsKey(comment.getImageId() + ".jpg")) {
                comment.setImageUrl(base + "images/" + comment.getImageId() + ".jpg");
            }
            comment.setReactions(new ArrayList<>());
            data.comments.add(0, comment);
            return comment;
        }
        Comment comment = null;
        for (Comment candidate : data.comments) {
            if (candidate.getId().equals(p[3]) && candidate.getBuildingId().equals(p[2])) {
                comment = candidate;
            }
        }
        found(comment);
        if (p.length == 4 && method.equals("DELETE")) {
            data.comments.remove(comment);
            return "{}";
        }
        if (p[4].equals("report") && method.equals("POST")) {
            Report report = gson.fromJson(body, Report.class);
            reports.add(report);
            return report;
        }
        if (p[4].equals("reaction") && (method.equals("POST") || method.equals("PATCH"))) {
            Reaction reaction = gson.fromJson(body, Reaction.class);
            reaction.setUserId(me.id);
            // A user has one reaction per comment. PATCH with the type the user already gave
            // takes it back; any other type replaces it.
            boolean takeBack = false;
            for (Reaction old : new ArrayList<>(comment.getReactions())) {
                if (old.getUserId().equals(me.id)) {
                    takeBack = method.equals("PATCH") && old.getType() == reaction.getType();
                    comment.getReactions().remove(old);
                }
            }
            if (!takeBack) {
                comment.getReactions().add(reaction);
            }
            return reaction;
        }
        throw new Failure(404, "Not found.");
    }

    /**
     * The booking page of a bookable amenity or service, for a user who lives in its building;
     * anyone else gets 403.
     */
    private String bookable(String kind, String id, Account me) {
        for (BuildingResponseObject building : data.buildings) {
            List<? extends Object> offers = kind.equals("amenity") ? building.getAmenities() : building.getServices();
            for (Object offer : offers) {
                String offerId = offer instanceof Amenity ? ((Amenity) offer).getId() : ((Service) offer).getId();
                Boolean allow = offer instanceof Amenity ? ((Amenity) offer).getAllowBookings() : ((Service) offer).getAllowBookings();
                if (offerId.equals(id)) {
                    if (me.user.getResidences().stream().noneMatch(r -> building.getId().equals(r.getBuildingId()))) {
                        throw new Failure(403, "You no longer live in this building.");
                    }
                    if (!Boolean.TRUE.equals(allow)) {
                        throw new Failure(400, "This cannot be booked.");
                    }
                    return base + "pages/booking-" + offerId;
                }
            }
        }
        throw new Failure(404, "Not found.");
    }

    /** The item of the list whose id is given. */
    private static <T> T byId(List<T> list, String id) {
        for (T item : list) {
            if (idOf(item).equals(id)) {
                return item;
            }
        }
        throw new IllegalStateException("The seed names an unknown id " + id);
    }

    private Image store(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int part = indexOf(body, "name=\"image\"".getBytes(StandardCharsets.ISO_8859_1), 0);
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), part);
        if (part < 0 || start < 0) {
            throw new Failure(400, "The request has no image.");
        }
        int end = indexOf(body, boundary, start + 4);
        Image image = new Image();
        image.setId(nextId("img"));
        image.setName("image");
        image.setImageUrl(base + "images/" + image.getId() + ".jpg");
        images.put(image.getId() + ".jpg", Arrays.copyOfRange(body, start + 4, (end < 0 ? body.length : end) - 2));
        return image;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            int j = 0;
            while (j < what.length && data[i + j] == what[j]) {
                j++;
            }
            if (j == what.length) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] solidPng(int color) {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, color & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Removes the item with the given id from whichever list holds it. */
    private <T> String remove(Map<String, List<T>> lists, String id) {
        for (List<T> list : lists.values()) {
            for (T item : list) {
                if (idOf(item).equals(id)) {
                    list.remove(item);
                    return "{}";
                }
            }
        }
        throw new Failure(404, "Not found.");
    }

    /** The id of a model item, read as its JSON has it. */
    private static String idOf(Object item) {
        return gson.toJsonTree(item).getAsJsonObject().get("id").getAsString();
    }

    private static <T> List<T> page(List<T> all, Map<String, String> query) {
        int offset = Math.min(Integer.parseInt(query.getOrDefault("offset", "0")), all.size());
        int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(all.size())));
        return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + limit)));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    /** Whether the path segments match the pattern, "*" standing for any one segment. */
    private static boolean is(String[] path, String... pattern) {
        if (path.length != pattern.length) {
            return false;
        }
        for (int i = 0; i < path.length; i++) {
            if (!pattern[i].equals("*") && !pattern[i].equals(path[i])) {
                return false;
            }
        }
        return true;
    }

    private static <T> T found(T item) {
        if (item == null) {
            throw new Failure(404, "Not found.");
        }
        return item;
    }

    private Account accountByEmail(String email) {
        for (Account account : data.accounts) {
            if (account.email.equalsIgnoreCase(String.valueOf(email))) {
                return account;
            }
        }
        return null;
    }

    private Account account(String id) {
        for (Account account : data.accounts) {
            if (account.id.equals(id)) {
                return account;
            }
        }
        throw new Failure(404, "Not found.");
    }

    private BuildingResponseObject building(String id) {
        for (BuildingResponseObject building : data.buildings) {
            if (building.getId().equals(id)) {
                return building;
            }
        }
        throw new Failure(404, "Not found.");
    }

    private ResidenceResponseObject residence(String id) {
        for (Account account : data.accounts) {
            for (ResidenceResponseObject residence : account.user.getResidences()) {
                if (residence.getId().equals(id)) {
                    return residence;
                }
            }
        }
        throw new Failure(404, "Not found.");
    }

    private static UserResponse userResponse(Account account) {
        UserResponse response = new UserResponse();
        response.setUser(account.user);
        return response;
    }

    private static DeviceResponse deviceResponse(Device device) {
        DeviceResponse response = new DeviceResponse();
        response.setDevice(device);
        return response;
    }

    private String nextId(String prefix) {
        return prefix + "-new-" + (++lastId);
    }

    private String invitationCode() {
        return String.format("%04d-%04d", random.nextInt(10000), random.nextInt(10000));
    }
}
