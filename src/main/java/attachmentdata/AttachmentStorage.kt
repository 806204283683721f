package attachmentdata

/**
 * Where the messaging feature keeps attachment files on the device.
 */
interface AttachmentStorage
