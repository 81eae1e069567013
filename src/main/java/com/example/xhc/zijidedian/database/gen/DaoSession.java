/*
 * Builds one DAO for each entity type over a shared database. Each DAO gets its own copy of the
 * master's DaoConfig, so entity caches belong to this session alone. registerDao lets the generic
 * AbstractDaoSession methods find the right DAO from an entity's class, and the getters hand out
 * the typed DAOs. clear drops every cached entity this session holds.
 */
package com.example.xhc.zijidedian.database.gen;

import com.example.xhc.zijidedian.database.entity.ChatMessageEvent;
import com.example.xhc.zijidedian.database.entity.ChatUser;
import com.example.xhc.zijidedian.database.entity.ConversationEntity;
import com.example.xhc.zijidedian.database.entity.DiscoverSecondLevelMsg;
import com.example.xhc.zijidedian.database.entity.SavedAccount;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds one DAO per entity, in greenDAO's generated form (written by hand: the generator is Gradle-only).
 * The ChatMessageEvent DAO is handed out as getChatMessageDao(), the name its callers use.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Filled by config() during construction. Field initializers run right after super(db), so the
     * list exists before the first config() call.
     */
    private final List<DaoConfig> daoConfigs = new ArrayList<>();

    private final SavedAccountDao savedAccountDao;
    private final ChatUserDao chatUserDao;
    private final ChatMessageEventDao chatMessageEventDao;
    private final ConversationEntityDao conversationEntityDao;
    private final DiscoverSecondLevelMsgDao discoverSecondLevelMsgDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        savedAccountDao = new SavedAccountDao(config(daoConfigMap, SavedAccountDao.class, type), this);
        chatUserDao = new ChatUserDao(config(daoConfigMap, ChatUserDao.class, type), this);
        chatMessageEventDao = new ChatMessageEventDao(config(daoConfigMap, ChatMessageEventDao.class, type), this);
        conversationEntityDao = new ConversationEntityDao(config(daoConfigMap, ConversationEntityDao.class, type), this);
        discoverSecondLevelMsgDao = new DiscoverSecondLevelMsgDao(config(daoConfigMap, DiscoverSecondLevelMsgDao.class, type), this);

        // Maps each entity class to its DAO, so session calls such as insert(entity) reach the
        // matching table.
        registerDao(SavedAccount.class, savedAccountDao);
        registerDao(ChatUser.class, chatUserDao);
        registerDao(ChatMessageEvent.class, chatMessageEventDao);
        registerDao(ConversationEntity.class, conversationEntityDao);
        registerDao(DiscoverSecondLevelMsg.class, discoverSecondLevelMsgDao);
    }

    private DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                             Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning keeps the identity scope set up below private to this session. If the DAO class
        // was never registered in DaoMaster, get returns null and this line throws.
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        // The type passed to DaoMaster.newSession decides whether entities are cached by key or
        // not cached at all.
        daoConfig.initIdentityScope(type);
        daoConfigs.add(daoConfig);
        return daoConfig;
    }

    public void clear() {
        // After clearing, the next load of a row reads it from the database and creates a new
        // object instead of returning a cached one.
        for (DaoConfig daoConfig : daoConfigs) {
            daoConfig.clearIdentityScope();
        }
    }

    public SavedAccountDao getSavedAccountDao() {
        return savedAccountDao;
    }

    public ChatUserDao getChatUserDao() {
        return chatUserDao;
    }

    public ChatMessageEventDao getChatMessageDao() {
        return chatMessageEventDao;
    }

    public ConversationEntityDao getConversationEntityDao() {
        return conversationEntityDao;
    }

    public DiscoverSecondLevelMsgDao getDiscoverSecondLevelMsgDao() {
        return discoverSecondLevelMsgDao;
    }
}
