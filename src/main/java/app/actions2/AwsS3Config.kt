/*
 * Keeps process-wide S3 state: one lazily built client in the AP_SOUTHEAST_1 region that uses
 * path-style addressing, and a TransferUtility slot that uploaders fill on first use and then
 * share. createUploadItem only wraps an item, its batch list and the batch callback.
 */
package app.actions2

import callback.BatchUploadCallback
import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import common.BatchItemCallback
import model.UploadItem

object AwsS3Config {
    @JvmField
    var transferUtility: TransferUtility? = null

    @JvmField
    val region: Regions = Regions.AP_SOUTHEAST_1

    @JvmStatic
    fun createUploadItem(item: UploadItem, items: ArrayList<UploadItem>?, callback: BatchUploadCallback?): BatchItemCallback {
        return BatchItemCallback(item, items, callback)
    }

    val s3Client: AmazonS3Client by lazy {
        AmazonS3Client(
            BasicAWSCredentials("YOUR_AWS_ACCESS_KEY", "YOUR_AWS_SECRET_KEY"),
            Region.getRegion(region)
        ).apply {
            // Addressed by path (/bucket/key) at the app's server; each uploader sets the endpoint.
            setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())
        }
    }

}
