package wang.haloo.mit.config.info;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import wang.haloo.vpngo.lite.libs.WeightedItem;

/**
 * One ad unit of a platform: its unit id, ad type and slot tag, with the weight and tier that
 * decide which unit is tried first. The group is set when the unit is added to its platform.
 */
public class AdParameter implements WeightedItem {
    private final String adUnitId;
    private final String type;
    private final String adTag;
    private String group = "";
    private int weight = 1;
    private int tier;
    private int maxLoadCounter;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public AdParameter(String adUnitId, String type, String adTag) {
        this.adUnitId = adUnitId;
        this.type = type;
        this.adTag = adTag;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getType() {
        return type;
    }

    public String getAdTag() {
        return adTag;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    @Override
    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getTier() {
        return tier;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    /** The most loads a day for this unit; 0 or less means no limit. */
    public int getMaxLoadCounter() {
        return maxLoadCounter;
    }

    public void setMaxLoadCounter(int maxLoadCounter) {
        this.maxLoadCounter = maxLoadCounter;
    }

    @SafeVarargs
    public final void putParameters(Pair<String, String>... pairs) {
        for (Pair<String, String> pair : pairs) {
            parameters.put(pair.getFirst(), pair.getSecond());
        }
    }
}
