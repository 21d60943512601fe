package wang.haloo.vpngo.lite.libs;

/** Something picked at random in proportion to its weight. */
public interface WeightedItem {
    int getWeight();
}
