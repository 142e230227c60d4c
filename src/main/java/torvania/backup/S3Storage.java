/*
 * Keeps backup objects in one S3 bucket, one object per key, through an SDK client that the
 * constructor builds from torvania.s3.* system properties, with defaults for a local endpoint. The
 * four storage methods map onto doesObjectExist, a paged listing, putObject and getObject. Their
 * results are wrapped as keyword maps {:ks}, {:k} and {:v} by Support.map. A key that is absent
 * makes retrieve answer null instead of throwing.
 */
package torvania.backup;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.client.builder.AwsClientBuilder.EndpointConfiguration;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;
import com.amazonaws.services.s3.iterable.S3Objects;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectSummary;

import clojure.lang.PersistentVector;

/**
 * Backup storage in an S3 bucket, reached as the torvania.s3.* system properties say (by default the
 * local s3rver); sse asks for server-side encryption of each object.
 */
public final class S3Storage implements Storage {
    // the SDK would otherwise warn that JAXB is absent, which changes nothing here, and print its end-of-support notice
    private static final Logger BASE64_LOG = Logger.getLogger("com.amazonaws.util.Base64");

    static {
        // The static block runs once when the class is initialised, so both settings are in place
        // before any constructor builds a client.
        BASE64_LOG.setLevel(Level.SEVERE);
        System.setProperty("aws.java.v1.disableDeprecationAnnouncement", "true");
    }

    public final AmazonS3 s3;
    public final String bucket;
    public final boolean sse;

    public S3Storage(String bucket, boolean sse) {
        this.s3 = AmazonS3ClientBuilder.standard()
                .withEndpointConfiguration(new EndpointConfiguration(setting("endpoint", "http://localhost:4568"), setting("region", "us-east-1")))
                .withPathStyleAccessEnabled(true)
                // s3rver keeps aws-chunked framing as content, so send plain bodies
                .disableChunkedEncoding()
                .withCredentials(new AWSStaticCredentialsProvider(new BasicAWSCredentials(setting("access-key", "S3RVER"), setting("secret-key", "S3RVER"))))
                .build();
        this.bucket = bucket;
        this.sse = sse;
    }

    /**
     * For example, setting("region", "us-east-1") reads torvania.s3.region and falls back to
     * us-east-1 when that property is unset.
     */
    static String setting(String name, String dflt) {
        return System.getProperty("torvania.s3." + name, dflt);
    }

    public Object exists_QMARK_(Object k) {
        return s3.doesObjectExist(bucket, (String) k);
    }

    public Object list_keys(Object prefix) {
        List<Object> ks = new ArrayList<>();
        // S3Objects fetches further listing pages as the loop goes on, so ks gets every key under
        // the prefix, not only the first page; an empty prefix lists the whole bucket.
        for (S3ObjectSummary o : S3Objects.withPrefix(s3, bucket, (String) prefix))
            ks.add(o.getKey());
        return Support.map("ks", PersistentVector.create(ks));
    }

    public Object store(Object k, Object buf) {
        byte[] bytes = (byte[]) buf;
        ObjectMetadata md = new ObjectMetadata();
        // Giving the length up front tells the SDK the body size, so it need not read the stream
        // just to measure it.
        md.setContentLength(bytes.length);
        if (sse)
            md.setSSEAlgorithm(ObjectMetadata.AES_256_SERVER_SIDE_ENCRYPTION);
        s3.putObject(bucket, (String) k, new ByteArrayInputStream(bytes), md);
        return Support.map("k", k);
    }

    public Object retrieve(Object k) {
        // Closing the S3Object through try-with-resources releases its HTTP connection even when
        // reading fails; readAllBytes holds the whole object in memory.
        try (S3Object o = s3.getObject(bucket, (String) k)) {
            return Support.map("v", o.getObjectContent().readAllBytes());
        } catch (AmazonS3Exception e) {
            // An absent key becomes null, which lets callers tell it apart from a failure; every
            // other service error is rethrown unchanged.
            if ("NoSuchKey".equals(e.getErrorCode()))
                return null;
            throw e;
        } catch (IOException e) {
            // Storage methods declare no checked exceptions, so read errors are wrapped.
            throw new UncheckedIOException(e);
        }
    }
}
