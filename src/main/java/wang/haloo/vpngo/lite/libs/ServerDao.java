/*
 * Room queries over the servers table. Ordering by country then id keeps each country's servers
 * together, as the grouped lists show them.
 */
package wang.haloo.vpngo.lite.libs;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import wang.haloo.vpngo.vo.PuppyServer;

@Dao
public interface ServerDao {
    @Query("SELECT * FROM servers ORDER BY country, id")
    List<PuppyServer> selectAll();

    // The servers in the United States.
    @Query("SELECT * FROM servers WHERE country = 'US' ORDER BY id")
    List<PuppyServer> selectAllByUs();
}
