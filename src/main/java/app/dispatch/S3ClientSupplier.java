/*
 * Builds objects on demand through one Function0 type, chosen by the caseId passed to the
 * constructor: a PickerService, an Amazon S3 client, or Unit for any other caseId. Each invoke
 * builds a new instance; no instance is cached.
 */
package app.dispatch;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.services.s3.AmazonS3Client;

import app.actions2.AwsS3Config;
import app.util3.AppSession;

import picker.services.PickerService;

public final class S3ClientSupplier implements kotlin.jvm.functions.Function0<Object> {
    public final int caseId;

    public S3ClientSupplier(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                return new PickerService();
            case 1:
                // The access key and secret come from the "s3Key" and "s3Pass" session settings
                // when invoke runs, so settings must be loaded before the client is built.
                BasicAWSCredentials basicAWSCredentials = new BasicAWSCredentials(AppSession.getInstance().settings.get("s3Key"), AppSession.getInstance().settings.get("s3Pass"));
                Region region = RegionUtils.getRegion(AwsS3Config.region.getName());
                ClientConfiguration clientConfiguration = new ClientConfiguration();
                // Both timeouts are in milliseconds, so socket reads and connection attempts each
                // give up after 45 seconds.
                clientConfiguration.setSocketTimeout(45000);
                clientConfiguration.setConnectionTimeout(45000);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                return new AmazonS3Client(basicAWSCredentials, region, clientConfiguration);
            default:
                return kotlin.Unit.INSTANCE;
        }
    }
}
