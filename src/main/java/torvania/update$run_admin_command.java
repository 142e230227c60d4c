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
        Keyword cmd = (Keyword) RT.nth(command, 0);
        Object arg = RT.nth(command, 1, null);
        switch (cmd.getName()) {
            case "create-database":
            case "rename-database":
            case "delete-database":
                return Database.var(cmd.getName()).invoke(master, arg);
            case "list-databases":
                return RT.map(Keyword.intern("dbs"), ((Master) master).names());
            default:
                return RT.map(Keyword.intern("failed"), "Unknown admin command: " + cmd);
        }
    }
}
