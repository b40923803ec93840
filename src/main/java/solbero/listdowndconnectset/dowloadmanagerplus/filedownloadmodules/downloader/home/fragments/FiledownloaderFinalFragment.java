package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.fragments;

/** The fragment HomeActivity shows on the Finished tab; it is the finished list itself. */
public class FiledownloaderFinalFragment extends FiledownloaderFinishedFragment {}
