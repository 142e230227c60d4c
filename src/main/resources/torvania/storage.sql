-- The one table torvania keeps everything in: a key, a revision for compare-and-set, and the value's bytes.
CREATE TABLE IF NOT EXISTS torvania_kvs (
  id VARCHAR(1024) PRIMARY KEY,
  rev BIGINT NOT NULL,
  val BYTEA
);
