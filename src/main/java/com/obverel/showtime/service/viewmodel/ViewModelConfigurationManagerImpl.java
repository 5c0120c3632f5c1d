/*
 * Reads vmconfig.json from the assets once at construction and answers dotted-path lookups into
 * it, then fills the placeholders in the looked-up text from a Bundle. getValue turns a dotted
 * path into a JSON pointer and caches the text found for each path. getViewModelValueByValue
 * resolves each placeholder by its prefix and recurses for showIfPresent. startDateFormatAlgorithm
 * turns a start date and a duration into relative wording. If the JSON cannot be parsed the root
 * stays null and every lookup returns null.
 */
package com.obverel.showtime.service.viewmodel;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.JsonPointer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obverel.showtime.R;
import com.obverel.showtime.common.util.Dates;
import com.obverel.showtime.service.resource.ResourceManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The viewModelConfiguration manager parses and loads the ViewModelConfiguration JSON into a
 * JsonNode for app-wide availability.
 */
public class ViewModelConfigurationManagerImpl implements ViewModelConfigurationManager {

    private static final String TAG = ViewModelConfigurationManagerImpl.class.getSimpleName();

    private static final String VIEW_MODEL_CONFIGURATION_FILE_NAME = "vmconfig.json";

    /**
     * replaceAll takes a regular expression, so the dot is quoted; an unquoted "." would match
     * every character of the key.
     */
    private static final String KEY_DOT_SEPARATOR = Pattern.quote(".");

    private static final String JSON_POINTER_PATH_SEPARATOR = "/";

    private static final String STRING_RESOURCE_NAME_SEPARATOR = "_";

    private static final String NUMBER_PREFIX = "number";

    private static final String STRING_PREFIX = "string";

    private static final String ALGORITHM_DATE_PREFIX = "algorithm-dateFormat";

    private static final String ALGORITHM_START_DATE_PREFIX = "algorithm-startDateFormat";

    private static final String TRANSLATION_PREFIX = "translation";

    private static final String SHOWIFPRESENT_PREFIX = "showIfPresent";

    /**
     * This alternation of the known prefixes is inserted into VALUE_REGEX, so a placeholder with
     * any other prefix never matches and stays in the text as written.
     */
    private static final String VARIABLES = String.format("%s|%s|%s|%s|%s|%s",
            STRING_PREFIX, ALGORITHM_DATE_PREFIX, ALGORITHM_START_DATE_PREFIX, NUMBER_PREFIX, TRANSLATION_PREFIX, SHOWIFPRESENT_PREFIX);

    /**
     * Matches "$prefix(key)" or "$prefix(key,format)". Group 1 is the optional prefix, group 2 is
     * the key up to the first comma, and group 4 is everything after that comma up to the
     * placeholder's own ")". Key and format may hold one nested "$(...)", so a value with several
     * placeholders gives a match for each. For example, "$number(price,%.2f)" gives number, price
     * and "%.2f".
     */
    private static final Pattern VALUE_REGEX = Pattern.compile(String.format("\\$(%s)?\\(((?:[^,()]|\\([^()]*\\))*)(,((?:[^()]|\\([^()]*\\))+))?\\)", VARIABLES), Pattern.CASE_INSENSITIVE);

    private static final long ONE_DAY = 24 * 60 * 60 * 1000;

    private static final long ONE_HOUR = 60 * 60 * 1000;

    private static final long TWO_HOURS = 2 * ONE_HOUR;

    private final ResourceManager mResourceManager;

    private JsonNode mRootNode;

    /**
     * The map is created only when parsing succeeds, and getValue checks mRootNode first, so it is
     * never read while null.
     */
    private Map<String, String> mKeyValueCache;

    public ViewModelConfigurationManagerImpl(ResourceManager resourceManager) {
        mResourceManager = resourceManager;
        final ObjectMapper objectMapper = new ObjectMapper();
        try {
            mRootNode = objectMapper.readValue(mResourceManager.getAssetContent(VIEW_MODEL_CONFIGURATION_FILE_NAME), JsonNode.class);
            mKeyValueCache = new HashMap<>();
        } catch (IOException e) {
            mRootNode = null;
            Log.e(TAG, "Error occurred while instantiating root node", e);
        }
    }

    @Override
    public String getViewModelValue(String path, Bundle bundle) {
        String value = getValue(path);
        return getViewModelValueByValue(value, bundle);
    }

    private String getViewModelValueByValue(String value, Bundle bundle) {
        if (value != null && !value.isEmpty()) {
            Matcher matcher = VALUE_REGEX.matcher(value);
            List<MatchResult> matches = new ArrayList<>();

            // All matches are collected from the original text before any replacement, so
            // substituted values are never scanned again for placeholders.
            while (matcher.find()) {
                matches.add(matcher.toMatchResult());
            }

            for (MatchResult match : matches) {
                String valueToReplace;
                String prefix = match.group(1);
                String key = match.group(2);
                String format = match.group(4);

                // showIfPresent resolves both of its arguments as values of their own and returns
                // at once, dropping the rest of the text: "$showIfPresent($(title),$(date))"
                // yields the title only when both title and date are non-empty, and an empty
                // string otherwise.
                if (SHOWIFPRESENT_PREFIX.equals(prefix)) {
                    String viewValue = getViewModelValueByValue(key, bundle);
                    if (TextUtils.isEmpty(viewValue) ||
                            TextUtils.isEmpty(format)) {
                        return "";
                    } else {
                        String secondValue = getViewModelValueByValue(format.trim(), bundle);
                        if (TextUtils.isEmpty(secondValue)) {
                            return "";
                        } else {
                            return viewValue;
                        }
                    }
                }

                // A placeholder with no prefix is a plain string, so "$(name) at
                // $number(price,%.2f)" with name Tosca and price 12.5f becomes "Tosca at 12.50".
                if (prefix == null || STRING_PREFIX.equals(prefix)) {
                    valueToReplace = bundle.getString(key);
                } else if (ALGORITHM_DATE_PREFIX.equals(prefix)) {
                    Date date = (Date) bundle.getSerializable(key);
                    valueToReplace = null;
                    if (date != null) {
                        // The format argument is a SimpleDateFormat pattern; without it the date's
                        // default toString text is used.
                        if (format != null) {
                            SimpleDateFormat dateFormat = Dates.createSimpleDateFormat(format);
                            valueToReplace = dateFormat.format(date);
                        } else {
                            valueToReplace = date.toString();
                        }
                    }
                } else if (NUMBER_PREFIX.equals(prefix)) {
                    valueToReplace = null;
                    if (bundle.containsKey(key)) {
                        // The formatted form reads the key as a float and the plain form as an
                        // int, so the value must be stored with the type that matches the form
                        // used.
                        if (format != null) {
                            valueToReplace = String.format(format, bundle.getFloat(key));
                        } else {
                            valueToReplace = String.valueOf(bundle.getInt(key));
                        }
                    }
                } else if (TRANSLATION_PREFIX.equals(prefix)) {
                    // Dots in the key become underscores to form a string resource name, so
                    // "$translation(season.title)" looks up season_title, and an unknown name
                    // resolves to an empty string.
                    valueToReplace = mResourceManager.getString(key.replaceAll(KEY_DOT_SEPARATOR, STRING_RESOURCE_NAME_SEPARATOR));
                } else if (ALGORITHM_START_DATE_PREFIX.equals(prefix)) {
                    Date startDate = (Date) bundle.getSerializable(key);
                    // Here the second argument is required; it names the Bundle int that holds the
                    // duration in minutes.
                    int duration = bundle.getInt(format.trim());
                    valueToReplace = startDateFormatAlgorithm(startDate, duration);
                } else {
                    Log.w(TAG, "Unknown configuration type: " + prefix);
                    valueToReplace = null;
                }
                if (valueToReplace == null || valueToReplace.isEmpty()) {
                    // A missing placeholder value hides the whole value
                    return "";
                } else {
                    // replace substitutes every occurrence of this exact placeholder text, so one
                    // pass fills all copies of a repeated placeholder.
                    value = value.replace(match.group(), valueToReplace);
                }
            }

            return value;
        } else {
            return null;
        }
    }

    private String getValue(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        if (mRootNode == null) {
            Log.w(TAG, "JSON root node is not initialized");
            return null;
        }

        // Each path is resolved against the tree at most once; its text is cached even when empty,
        // so later calls for the same path skip the pointer lookup.
        if (!mKeyValueCache.containsKey(path)) {
            final String value = mRootNode.at(createJsonPointer(path)).asText();
            mKeyValueCache.put(path, value);
        }

        return mKeyValueCache.get(path);
    }

    private JsonPointer createJsonPointer(String path) {
        // A leading slash is added and dots become pointer separators, so "items.0.name" becomes
        // "/items/0/name", where the numeric segment selects an array element.
        return JsonPointer.compile(JSON_POINTER_PATH_SEPARATOR + path.replaceAll(KEY_DOT_SEPARATOR, JSON_POINTER_PATH_SEPARATOR));
    }

    private String startDateFormatAlgorithm(Date startDate, int minutes) {
        if (startDate == null) {
            return null;
        }

        Calendar now = Calendar.getInstance();
        SimpleDateFormat dayFormat = Dates.createSimpleDateFormat("EEE d MMM");
        SimpleDateFormat hourFormat = Dates.createSimpleDateFormat("HH:mm");

        // Milliseconds until the start, negative once the start has passed.
        long difference = startDate.getTime() - now.getTimeInMillis();
        Calendar start = Calendar.getInstance();
        start.setTime(startDate);
        Calendar end = Calendar.getInstance();
        end.setTime(startDate);
        end.add(Calendar.MINUTE, minutes);
        String startDateString = "";

        // Calendar.after is strict, so equality is also checked to count the exact start instant
        // as in progress; the show is ongoing from its start up to, but not including, the start
        // plus the duration.
        boolean isAfter = now.after(start) || now.getTime().equals(start.getTime());
        boolean isBefore = now.before(end);
        boolean isInProgress = isAfter && isBefore;

        if (isInProgress) {
            startDateString = mResourceManager.getString(R.string.map_ongoing);
        } else {
            // For example, a start 90 minutes away gives 5,400,000 ms, which fails the one-hour
            // test and passes the two-hour test; subtracting an hour leaves 30 minutes for the
            // one-hour-and-minutes text.
            if (difference < ONE_HOUR) {
                startDateString = mResourceManager.getString(R.string.map_startInMinutes, TimeUnit.MILLISECONDS.toMinutes(difference));
            } else if (difference < TWO_HOURS) {
                difference -= ONE_HOUR;
                startDateString = mResourceManager.getString(R.string.map_startInOneHourAndMinutes, TimeUnit.MILLISECONDS.toMinutes(difference));
            } else if (difference < ONE_DAY) {
                // toHours truncates, so a start 5 hours 59 minutes away reads as 5 hours.
                startDateString = mResourceManager.getString(R.string.map_startInHours, TimeUnit.MILLISECONDS.toHours(difference));
            } else {
                // From one day away onward, the short day and the HH:mm time are shown instead of
                // a countdown.
                String date = dayFormat.format(startDate);
                String time = hourFormat.format(startDate);
                startDateString = mResourceManager.getString(R.string.map_startInDateTime, date, time);
            }
        }

        return startDateString;
    }
}
