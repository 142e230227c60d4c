package torvania;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;
import torvania.update.Database;
import torvania.update.Master;

/**
 * Runs an admin command a peer sent, [cmd arg]: :create-database, :rename-database and
 * :delete-database with their catalog arg, or :list-databases; answers a map.
 */
public final class update$run_admin_command extends AFunction {
    public Object invoke(Object master, Object command) {
        // Only the keyword's name counts, so a namespaced keyword with the same name matches too.
        String cmd = ((Keyword) RT.nth(command, 0)).getName();
        if (cmd.equals("list-databases"))
            return RT.map(Database.kw("dbs"), ((Master) master).names());
        if (cmd.matches("(create|rename|delete)-database"))
            return Database.var(cmd).invoke(master, RT.nth(command, 1, null));
        return RT.map(Database.kw("failed"), "Unknown admin command: :" + cmd);
    }
}
