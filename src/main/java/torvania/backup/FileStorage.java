package torvania.backup;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import clojure.lang.PersistentVector;

/** Backup storage in a directory: each key is a file path below it. */
public final class FileStorage implements Storage {
    public final Path dir;

    public FileStorage(Path dir) {
        this.dir = dir;
    }

    public Object exists_QMARK_(Object k) {
        // Only a regular file counts. A directory of that name does not.
        return Files.isRegularFile(dir.resolve((String) k));
    }

    /** Walks only the directory the prefix names, so listing roots does not read every segment's name. */
    public Object list_keys(Object prefix) {
        String p = (String) prefix;
        // Walks the prefix up to its last slash, e.g. roots/4 walks roots/. A prefix with no slash
        // walks the whole dir.
        Path top = dir.resolve(p.substring(0, p.lastIndexOf('/') + 1));
        List<Object> ks = List.of();
        // A missing directory lists no keys rather than failing.
        if (Files.isDirectory(top))
            try (Stream<Path> files = Files.walk(top)) {
                ks = files.filter(Files::isRegularFile).map(f -> dir.relativize(f).toString())
                        .filter(k -> k.startsWith(p) && !k.endsWith(".tmp")).collect(Collectors.toList());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        return Support.map("ks", PersistentVector.create(ks));
    }

    /** Writes beside the target and moves into place, so a key exists only with all its bytes. */
    public Object store(Object k, Object buf) {
        Path f = dir.resolve((String) k);
        try {
            // Creates missing parent directories for keys such as roots/42.
            Files.createDirectories(f.getParent());
            // The temp file sits in the target's own directory, so the move stays on one file
            // system.
            Path tmp = Files.createTempFile(f.getParent(), ".", ".tmp");
            Files.write(tmp, (byte[]) buf);
            // Throws AtomicMoveNotSupportedException where the file system cannot move atomically.
            Files.move(tmp, f, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Support.map("k", k);
    }

    public Object retrieve(Object k) {
        Path f = dir.resolve((String) k);
        try {
            // A missing key gives nil, not an error.
            return Files.isRegularFile(f) ? Support.map("v", Files.readAllBytes(f)) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
