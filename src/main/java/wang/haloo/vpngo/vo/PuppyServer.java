package wang.haloo.vpngo.vo;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A VPN server from the shipped list (assets/servers.csv). It travels through the flow bus and
 * intents, and is kept in the settings as the chosen server.
 */
@Entity(tableName = "servers")
public class PuppyServer implements Serializable {
    @PrimaryKey
    public int id;
    // ISO country code, e.g. "US"
    public String country;
    public String city;
    public String ip;
    public int port;

    // Set by ServerItemRepository on each query, not stored in the table.
    @Ignore
    public boolean selected;
    @Ignore
    public int ping;
}
