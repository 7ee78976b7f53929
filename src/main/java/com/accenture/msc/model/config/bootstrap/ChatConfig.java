/*
 * Holds the chat settings from bootstrap: server, port and domain, text and upload limits,
 * per-feature permissions, the sticker switch and a banner duration. Every value is fixed by the
 * constructor except colors, which starts as an empty array and can be replaced through setColors.
 * BootstrapConfig exposes the permissions, the sticker switch and the page history limit through
 * its own getters. Only getMaxUploadProfilePhoto derives its result instead of returning a field
 * as stored.
 */
package com.accenture.msc.model.config.bootstrap;

public class ChatConfig {

    private final String server;
    private final String domain;
    private final int port;
    private final int maxTextLenght;
    private final boolean canShareFileChat;
    private final boolean canRegisterAudioChat;
    private final boolean canCreateNewGroupChat;
    private final boolean canMuteGroupChat;
    private final boolean canDeleteGroupChat;
    private final boolean canRemoveUserInGroupChat;
    private final boolean canShowProfilePictureFlagChat;
    private final boolean canBlockContactChat;
    /**
     * BootstrapConfig.getMaxPageHistory uses 1 in place of this value when no ChatConfig exists.
     */
    private final int maxPageHistory;

    /**
     * Starts as an empty array rather than null, so reads before setColors see zero colors;
     * getColors hands out this array itself and setColors stores whatever it receives.
     */
    private String[] colors = new String[]{};
    /**
     * The file, video and audio limits are returned unchanged; only the profile photo limit has a
     * fallback.
     */
    private final long maxUploadFileSize;
    private final long maxUploadVideoSize;
    private final long maxUploadAudioSize;
    private final long maxUploadProfilePhoto;

    private final boolean enableStickers;
    private final int bannerDuration;

    /**
     * The parameter order puts port before domain, unlike the field order, so positional callers
     * must follow it; values are stored without checks.
     */
    public ChatConfig(String server, int port, String domain, int maxTextLenght,
                       boolean canShareFileChat, boolean canRegisterAudioChat,
                       boolean canCreateNewGroupChat, boolean canMuteGroupChat,
                       boolean canDeleteGroupChat, boolean canRemoveUserInGroupChat,
                       boolean canShowProfilePictureFlagChat, boolean canBlockContactChat,
                       int maxPageHistory, long maxUploadFileSize ,
                       long maxUploadVideoSize, long maxUploadAudioSize, long maxUploadProfilePhoto,
                       boolean enableStickers, int bannerDuration) {
        this.server = server;
        this.port = port;
        this.domain = domain;
        this.maxTextLenght = maxTextLenght;
        this.canShareFileChat = canShareFileChat;
        this.canRegisterAudioChat = canRegisterAudioChat;
        this.canCreateNewGroupChat = canCreateNewGroupChat;
        this.canMuteGroupChat = canMuteGroupChat;
        this.canDeleteGroupChat = canDeleteGroupChat;
        this.canRemoveUserInGroupChat = canRemoveUserInGroupChat;
        this.canShowProfilePictureFlagChat = canShowProfilePictureFlagChat;
        this.canBlockContactChat = canBlockContactChat;
        this.maxPageHistory = maxPageHistory;

        this.maxUploadFileSize = maxUploadFileSize;
        this.maxUploadVideoSize = maxUploadVideoSize;
        this.maxUploadAudioSize = maxUploadAudioSize;
        this.maxUploadProfilePhoto = maxUploadProfilePhoto;
        this.enableStickers = enableStickers;
        this.bannerDuration = bannerDuration;
    }

    public String getServer() {
        return server;
    }

    public int getPort() {
        return port;
    }

    public String getDomain() {
        return domain;
    }

    public int getMaxTextLenght() {
        return maxTextLenght;
    }

    public boolean isCanShareFileChat() {
        return canShareFileChat;
    }

    public boolean isCanRegisterAudioChat() {
        return canRegisterAudioChat;
    }

    public boolean isCanCreateNewGroupChat() {
        return canCreateNewGroupChat;
    }

    public boolean isCanMuteGroupChat() {
        return canMuteGroupChat;
    }

    public boolean isCanDeleteGroupChat() {
        return canDeleteGroupChat;
    }

    public boolean isCanRemoveUserInGroupChat() {
        return canRemoveUserInGroupChat;
    }

    public boolean isCanShowProfilePictureFlagChat() {
        return canShowProfilePictureFlagChat;
    }

    public boolean isCanBlockContactChat() {
        return canBlockContactChat;
    }

    public int getMaxPageHistory() {
        return maxPageHistory;
    }

    public String[] getColors() {
        return colors;
    }

    public void setColors(String[] colors) {
        this.colors = colors;
    }

    public long getMaxUploadFileSize() {
        return this.maxUploadFileSize;
    }

    public long getMaxUploadVideoSize() {
        return this.maxUploadVideoSize;
    }

    public long getMaxUploadAudioSize(){
        return this.maxUploadAudioSize;
    }

    /**
     * A negative profile photo limit falls back to the general file limit: -1 with a file limit of
     * 5000 returns 5000, while 0 is kept and returns 0.
     */
    public long getMaxUploadProfilePhoto() {
        return this.maxUploadProfilePhoto >= 0 ? this.maxUploadProfilePhoto : this.maxUploadFileSize;
    }

    public boolean isEnableStickers() {
        return enableStickers;
    }

    public int getBannerDuration() {
        return bannerDuration;
    }
}
