// Part of the working replacement for Baidu's POI search and geocoding servers: the Wuhan place list (stubs/data/wuhan-places.json, read from the class path root) and the searches over it.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PlaceIndex {

	private static final String RESOURCE = "/wuhan-places.json";
	private static final double EARTH_RADIUS = 6371000.0;
	/** A district at the start of an address, e.g. "江汉区" or "东西湖区". */
	private static final Pattern DISTRICT = Pattern.compile("^[\\u4e00-\\u9fa5]{1,4}?区");
	/** Shortest shared start of two road parts that counts as the same road, e.g. "珞喻路". */
	private static final int MIN_ROAD_MATCH = 3;

	private static List<Place> places;

	private PlaceIndex() {
	}

	private static final class Place {
		String name;
		String address;
		String city;
		String kind;
		double latitude;
		double longitude;

		PoiInfo toPoiInfo() {
			PoiInfo info = new PoiInfo();
			info.name = name;
			info.address = address;
			info.city = city;
			info.location = new LatLng(latitude, longitude);
			return info;
		}
	}

	/**
	 * Places in the city whose name, address or kind holds every space-separated word of the
	 * keyword; those matching by name first, otherwise in list order.
	 */
	public static List<PoiInfo> inCity(String city, String keyword) {
		List<Place> byName = new ArrayList<Place>();
		List<Place> byOther = new ArrayList<Place>();
		String[] words = words(keyword);
		for (Place place : all()) {
			if (!sameCity(place.city, city) || !matches(place, words)) {
				continue;
			}
			if (containsAll(place.name, words)) {
				byName.add(place);
			} else {
				byOther.add(place);
			}
		}
		List<PoiInfo> result = new ArrayList<PoiInfo>();
		for (Place place : byName) {
			result.add(place.toPoiInfo());
		}
		for (Place place : byOther) {
			result.add(place.toPoiInfo());
		}
		return result;
	}

	/** Places matching the keyword within radius metres of the centre, nearest first. */
	public static List<PoiInfo> nearby(final LatLng center, int radius, String keyword) {
		String[] words = words(keyword);
		List<Place> found = new ArrayList<Place>();
		for (Place place : all()) {
			if (matches(place, words) && distance(center, place) <= radius) {
				found.add(place);
			}
		}
		Collections.sort(found, new Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(distance(center, a), distance(center, b));
			}
		});
		List<PoiInfo> result = new ArrayList<PoiInfo>();
		for (Place place : found) {
			result.add(place.toPoiInfo());
		}
		return result;
	}

	/**
	 * The position of an address in the city, or null when nothing fits. A place whose name the
	 * address holds wins (the longest such name); otherwise the place in the same district whose
	 * road part ("建设大道568号") shares the longest start with the address's, at least a road name.
	 * A leading "湖北省" and "武汉市" are ignored.
	 */
	public static LatLng geocode(String city, String address) {
		String query = normalize(address);
		if (query.length() == 0) {
			return null;
		}
		String queryDistrict = district(query);
		String queryRoad = queryDistrict == null ? query : query.substring(queryDistrict.length());
		Place best = null;
		int bestScore = 0;
		for (Place place : all()) {
			if (!sameCity(place.city, city)) {
				continue;
			}
			int score = 0;
			if (query.contains(place.name)) {
				score = 10000 + place.name.length();
			} else {
				String placeDistrict = district(place.address);
				if (queryDistrict != null && !queryDistrict.equals(placeDistrict)) {
					continue;
				}
				String placeRoad = placeDistrict == null ? place.address : place.address.substring(placeDistrict.length());
				int common = commonStart(queryRoad, placeRoad);
				if (common >= MIN_ROAD_MATCH) {
					score = common;
				}
			}
			if (score > bestScore) {
				bestScore = score;
				best = place;
			}
		}
		return best == null ? null : new LatLng(best.latitude, best.longitude);
	}

	/** Page pageNum (from 0) of pageCapacity items; empty past the end. */
	public static List<PoiInfo> page(List<PoiInfo> all, int pageNum, int pageCapacity) {
		int from = pageNum * pageCapacity;
		if (pageNum < 0 || pageCapacity <= 0 || from >= all.size()) {
			return new ArrayList<PoiInfo>();
		}
		return new ArrayList<PoiInfo>(all.subList(from, Math.min(all.size(), from + pageCapacity)));
	}

	private static String[] words(String keyword) {
		String trimmed = keyword == null ? "" : keyword.trim();
		return trimmed.length() == 0 ? new String[0] : trimmed.split("\\s+");
	}

	private static boolean matches(Place place, String[] words) {
		return containsAll(place.name + " " + place.address + " " + place.kind, words);
	}

	private static boolean containsAll(String text, String[] words) {
		for (String word : words) {
			if (!text.contains(word)) {
				return false;
			}
		}
		return true;
	}

	private static boolean sameCity(String placeCity, String city) {
		if (city == null || city.length() == 0) {
			return true;
		}
		return placeCity.contains(city) || city.contains(placeCity);
	}

	private static String normalize(String address) {
		String s = address == null ? "" : address.replaceAll("\\s+", "");
		if (s.startsWith("湖北省")) {
			s = s.substring(3);
		}
		if (s.startsWith("武汉市")) {
			s = s.substring(3);
		} else if (s.startsWith("武汉")) {
			s = s.substring(2);
		}
		return s;
	}

	private static String district(String address) {
		Matcher m = DISTRICT.matcher(address);
		return m.find() ? m.group() : null;
	}

	private static int commonStart(String a, String b) {
		int n = Math.min(a.length(), b.length());
		int i = 0;
		while (i < n && a.charAt(i) == b.charAt(i)) {
			i++;
		}
		return i;
	}

	private static double distance(LatLng from, Place to) {
		double lat1 = Math.toRadians(from.latitude);
		double lat2 = Math.toRadians(to.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(to.longitude - from.longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
	}

	private static synchronized List<Place> all() {
		if (places == null) {
			places = load();
		}
		return places;
	}

	private static List<Place> load() {
		InputStream in = PlaceIndex.class.getResourceAsStream(RESOURCE);
		if (in == null) {
			throw new IllegalStateException(RESOURCE + " is not on the class path (stubs/data)");
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			JSONArray array = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
			List<Place> list = new ArrayList<Place>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Place place = new Place();
				place.name = o.getString("name");
				place.address = o.getString("address");
				place.city = o.getString("city");
				place.kind = o.getString("kind");
				place.latitude = o.getDouble("latitude");
				place.longitude = o.getDouble("longitude");
				list.add(place);
			}
			return list;
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + RESOURCE, e);
		} catch (JSONException e) {
			throw new IllegalStateException("cannot parse " + RESOURCE, e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
