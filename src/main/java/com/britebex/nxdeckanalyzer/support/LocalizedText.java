/*
 * Supplies every text a screen shows as a static lookup keyed by a language name. Each text method
 * passes one translation for each entry of languages, in the same order, to pick. pick turns the
 * language name into a position and falls back to English for any name it does not know. No state
 * is kept apart from the fixed languages table, so the methods can be called from anywhere, in any
 * order. Adding a language means adding its name to languages and a matching text to every pick
 * call, or the new name indexes past the end of the shorter lists.
 */
package com.britebex.nxdeckanalyzer.support;

import java.util.Arrays;

/**
 * Every text that a screen shows, one method per text, in the eight languages that MainActivity
 * maps from the device locale. "Unknown" and any other language get English.
 */
public class LocalizedText
{
    /**
     * The position of each name here is the position of its translation in every pick call.
     * English must stay first, because pick falls back to index 0. A name missing from this array,
     * including a differently spelled one, always gets English.
     */
    public static final String[] languages = {"English", "Spanish", "Italian", "French", "German", "Portuguese", "Russian", "ChineseSimplify"};

    // The texts come in the order of languages.
    private static String pick(String language, String... texts)
    {
        // indexOf returns -1 for an unknown name, and also for null because the array holds no
        // null. Math.max turns that -1 into 0, so English is picked. For "Russian" indexOf returns
        // 6 and the seventh text comes back. Every call must pass at least eight texts, or a later
        // language throws ArrayIndexOutOfBoundsException.
        return texts[Math.max(Arrays.asList(languages).indexOf(language), 0)];
    }

    /**
     * For "French" and "Deck Analyzer" this returns "Avis: Deck Analyzer". The name is used as
     * given and not translated here; a caller that wants the localized name passes
     * appName(language).
     */
    public static String feedbackSubject(String language, String appName)
    {
        return feedback(language) + ": " + appName;
    }

    public static String appName(String language)
    {
        // "Analizador de Mazos" sits at index 1 for Spanish. MenuTest expects it at the start of
        // the welcome text after Spanish is picked.
        return pick(language, "Deck Analyzer", "Analizador de Mazos", "Analizzatore di Mazzi", "Analyseur de Deck",
                "Deck-Analyse", "Analisador de Deck", "Анализатор колод", "卡组分析器");
    }

    public static String notificationText(String language)
    {
        return pick(language, "Tap to analyze your deck", "Toca para analizar tu mazo", "Tocca per analizzare il tuo mazzo", "Touchez pour analyser votre deck",
                "Tippe, um dein Deck zu analysieren", "Toque para analisar seu deck", "Нажмите, чтобы анализировать колоду", "点击分析你的卡组");
    }

    public static String feedback(String language)
    {
        // German reuses the English "Feedback". Entries may repeat, but each position still needs
        // its own argument, because pick selects by position and not by content.
        return pick(language, "Feedback", "Comentarios", "Commenti", "Avis",
                "Feedback", "Comentários", "Отзыв", "反馈");
    }

    public static String noEmailAppMessage(String language)
    {
        return pick(language, "No email app found", "No hay app de correo", "Nessuna app di posta", "Aucune app de messagerie",
                "Keine E-Mail-App gefunden", "Nenhum app de e-mail", "Нет почтового приложения", "未找到邮件应用");
    }

    public static String noMarketAppMessage(String language)
    {
        return pick(language, "No store app found", "No hay app de tienda", "Nessuna app dello store", "Aucune app de store",
                "Keine Store-App gefunden", "Nenhum app de loja", "Нет приложения магазина", "未找到应用商店");
    }

    public static String shareAppText(String language)
    {
        return pick(language, "Analyze your deck with this app!", "¡Analiza tu mazo con esta app!", "Analizza il tuo mazzo con questa app!", "Analysez votre deck avec cette app !",
                "Analysiere dein Deck mit dieser App!", "Analise seu deck com este app!", "Анализируйте колоду с этим приложением!", "用这个应用分析你的卡组！");
    }

    public static String shareDeckText(String language)
    {
        return pick(language, "My deck", "Mi mazo", "Il mio mazzo", "Mon deck",
                "Mein Deck", "Meu deck", "Моя колода", "我的卡组");
    }

    public static String deckSavedMessage(String language)
    {
        return pick(language, "Deck saved", "Mazo guardado", "Mazzo salvato", "Deck enregistré",
                "Deck gespeichert", "Deck salvo", "Колода сохранена", "卡组已保存");
    }

    public static String analyze(String language)
    {
        return pick(language, "Analyze", "Analizar", "Analizza", "Analyser",
                "Analysieren", "Analisar", "Анализ", "分析");
    }

    public static String library(String language)
    {
        return pick(language, "Library", "Biblioteca", "Libreria", "Bibliothèque",
                "Bibliothek", "Biblioteca", "Библиотека", "卡组库");
    }

    public static String menu(String language)
    {
        // Several entries are the same word, yet all eight are passed, so the Russian and Chinese
        // texts stay at indexes 6 and 7.
        return pick(language, "Menu", "Menú", "Menu", "Menu", "Menü", "Menu", "Меню", "菜单");
    }

    public static String instructions(String language)
    {
        // The instructions name the Analyze button by its text, so each one matches analyze() in
        // the same language, as Spanish "Analizar" does in both.
        return pick(language, "Tap a slot to pick a card, then tap Analyze.", "Toca una casilla para elegir una carta y luego Analizar.", "Tocca uno slot per scegliere una carta, poi Analizza.", "Touchez une case pour choisir une carte, puis Analyser.",
                "Tippe auf einen Platz, wähle eine Karte, dann Analysieren.", "Toque num espaço para escolher uma carta e depois Analisar.", "Нажмите на ячейку, выберите карту, затем Анализ.", "点击卡槽选择卡牌，然后点击分析。");
    }

    public static String emptySlot(String language)
    {
        // Shown on a slot with no card. DeckTest expects "Empty" on an untouched slot.
        return pick(language, "Empty", "Vacía", "Vuoto", "Vide", "Leer", "Vazio", "Пусто", "空");
    }

    public static String level(String language)
    {
        // A filled slot shows the card name, a line break, this word and the level, as in
        // "Knight\nLevel 9" in DeckTest.
        return pick(language, "Level", "Nivel", "Livello", "Niveau", "Level", "Nível", "Уровень", "等级");
    }

    public static String deckIncompleteMessage(String language)
    {
        // Spells out eight slots in words. DeckTest expects the English text when any slot is
        // still empty.
        return pick(language, "Fill all eight slots first", "Llena las ocho casillas primero", "Riempi prima tutti gli otto slot", "Remplissez d'abord les huit cases",
                "Fülle zuerst alle acht Plätze", "Preencha os oito espaços primeiro", "Сначала заполните все восемь ячеек", "请先填满八个卡槽");
    }

    public static String chooseCard(String language)
    {
        return pick(language, "Choose a card", "Elige una carta", "Scegli una carta", "Choisissez une carte",
                "Wähle eine Karte", "Escolha uma carta", "Выберите карту", "选择卡牌");
    }

    public static String analyzing(String language)
    {
        return pick(language, "Analyzing...", "Analizando...", "Analisi in corso...", "Analyse en cours...",
                "Analysiere...", "Analisando...", "Анализ...", "分析中...");
    }

    public static String averageElixir(String language)
    {
        // The result text puts this label, ": " and the value on one line, as "Average elixir
        // cost: 3.9" in DeckTest. averageLevel, troops, spells and buildings follow on later lines
        // in that order.
        return pick(language, "Average elixir cost", "Coste medio de elixir", "Costo medio di elisir", "Coût moyen en élixir",
                "Durchschnittliche Elixierkosten", "Custo médio de elixir", "Средняя стоимость эликсира", "平均圣水消耗");
    }

    public static String averageLevel(String language)
    {
        return pick(language, "Average level", "Nivel medio", "Livello medio", "Niveau moyen",
                "Durchschnittslevel", "Nível médio", "Средний уровень", "平均等级");
    }

    public static String troops(String language)
    {
        return pick(language, "Troops", "Tropas", "Truppe", "Troupes", "Truppen", "Tropas", "Войска", "部队");
    }

    public static String spells(String language)
    {
        return pick(language, "Spells", "Hechizos", "Incantesimi", "Sorts",
                "Zauber", "Feitiços", "Заклинания", "法术");
    }

    public static String buildings(String language)
    {
        return pick(language, "Buildings", "Estructuras", "Edifici", "Bâtiments",
                "Gebäude", "Construções", "Здания", "建筑");
    }

    public static String save(String language)
    {
        return pick(language, "Save", "Guardar", "Salva", "Enregistrer",
                "Speichern", "Salvar", "Сохранить", "保存");
    }

    public static String export(String language)
    {
        return pick(language, "Export", "Exportar", "Esporta", "Exporter",
                "Exportieren", "Exportar", "Экспорт", "导出");
    }

    public static String deckName(String language)
    {
        return pick(language, "Deck name", "Nombre del mazo", "Nome del mazzo", "Nom du deck",
                "Deckname", "Nome do deck", "Название колоды", "卡组名称");
    }

    public static String cancel(String language)
    {
        return pick(language, "Cancel", "Cancelar", "Annulla", "Annuler",
                "Abbrechen", "Cancelar", "Отмена", "取消");
    }

    public static String emptyNameMessage(String language)
    {
        // Shown for a blank deck name. LibraryTest saves a single space and expects this English
        // text.
        return pick(language, "Enter a name", "Escribe un nombre", "Inserisci un nome", "Entrez un nom",
                "Gib einen Namen ein", "Digite um nome", "Введите название", "请输入名称");
    }

    public static String emptyLibrary(String language)
    {
        // Shown in place of the list when the library holds no saved deck.
        return pick(language, "No saved decks", "No hay mazos guardados", "Nessun mazzo salvato", "Aucun deck enregistré",
                "Keine gespeicherten Decks", "Nenhum deck salvo", "Нет сохранённых колод", "没有已保存的卡组");
    }

    public static String deckLoadFailedMessage(String language)
    {
        // Shown when a stored deck names a card the catalogue lacks; the slots keep their earlier
        // cards.
        return pick(language, "This deck could not be loaded", "No se pudo cargar el mazo", "Impossibile caricare il mazzo", "Impossible de charger ce deck",
                "Deck konnte nicht geladen werden", "Não foi possível carregar o deck", "Не удалось загрузить колоду", "无法加载该卡组");
    }

    public static String close(String language)
    {
        return pick(language, "Close", "Cerrar", "Chiudi", "Fermer", "Schließen", "Fechar", "Закрыть", "关闭");
    }

    public static String shareImage(String language)
    {
        return pick(language, "Share image", "Compartir imagen", "Condividi immagine", "Partager l'image",
                "Bild teilen", "Compartilhar imagem", "Поделиться картинкой", "分享图片");
    }

    public static String exporting(String language)
    {
        return pick(language, "Exporting...", "Exportando...", "Esportazione...", "Exportation...",
                "Exportiere...", "Exportando...", "Экспорт...", "导出中...");
    }

    public static String settings(String language)
    {
        return pick(language, "Settings", "Ajustes", "Impostazioni", "Paramètres",
                "Einstellungen", "Configurações", "Настройки", "设置");
    }

    public static String language(String language)
    {
        // The parameter shares the method's name, so a call reads as language(language) and
        // returns the word for "Language" in that language.
        return pick(language, "Language", "Idioma", "Lingua", "Langue", "Sprache", "Idioma", "Язык", "语言");
    }

    public static String shareApp(String language)
    {
        return pick(language, "Share app", "Compartir app", "Condividi app", "Partager l'app",
                "App teilen", "Compartilhar app", "Поделиться приложением", "分享应用");
    }

    public static String rate(String language)
    {
        return pick(language, "Rate", "Valorar", "Valuta", "Noter", "Bewerten", "Avaliar", "Оценить", "评分");
    }

    public static String moreApps(String language)
    {
        return pick(language, "More apps", "Más apps", "Altre app", "Plus d'apps",
                "Mehr Apps", "Mais apps", "Другие приложения", "更多应用");
    }

    public static String aboutUs(String language)
    {
        return pick(language, "About us", "Sobre nosotros", "Chi siamo", "À propos",
                "Über uns", "Sobre nós", "О нас", "关于我们");
    }

    public static String showInstructions(String language)
    {
        return pick(language, "Show instructions", "Mostrar instrucciones", "Mostra istruzioni", "Afficher les instructions",
                "Anleitung zeigen", "Mostrar instruções", "Показывать подсказки", "显示说明");
    }

    public static String shortcutNotification(String language)
    {
        return pick(language, "Shortcut notification", "Notificación de acceso", "Notifica di scorciatoia", "Notification raccourci",
                "Verknüpfungs-Mitteilung", "Notificação de atalho", "Уведомление-ярлык", "快捷通知");
    }

    public static String moreAppsText(String language)
    {
        return pick(language, "Find more of our apps in the store", "Encuentra más apps nuestras en la tienda", "Trova altre nostre app nello store", "Découvrez nos autres apps sur le store",
                "Mehr Apps von uns im Store", "Encontre mais apps nossos na loja", "Другие наши приложения в магазине", "在商店查看我们的更多应用");
    }

    public static String welcomeText(String language)
    {
        return pick(language, "Welcome! Build a deck and see its strengths.", "¡Bienvenido! Crea un mazo y descubre sus puntos fuertes.", "Benvenuto! Crea un mazzo e scopri i suoi punti di forza.", "Bienvenue ! Créez un deck et voyez ses forces.",
                "Willkommen! Baue ein Deck und sieh seine Stärken.", "Bem-vindo! Monte um deck e veja seus pontos fortes.", "Добро пожаловать! Соберите колоду и узнайте её сильные стороны.", "欢迎！组建卡组，查看它的优势。");
    }

    public static String start(String language)
    {
        return pick(language, "Start", "Empezar", "Inizia", "Commencer", "Start", "Começar", "Начать", "开始");
    }

    public static String exitQuestion(String language)
    {
        return pick(language, "Exit the app?", "¿Salir de la app?", "Uscire dall'app?", "Quitter l'app ?",
                "App beenden?", "Sair do app?", "Выйти из приложения?", "退出应用？");
    }

    public static String yes(String language)
    {
        return pick(language, "Yes", "Sí", "Sì", "Oui", "Ja", "Sim", "Да", "是");
    }

    public static String no(String language)
    {
        // "No" is the same in the first three languages, yet it is passed three times so that the
        // French "Non" stays at index 3.
        return pick(language, "No", "No", "No", "Non", "Nein", "Não", "Нет", "否");
    }

    public static String ratingRequestText(String language)
    {
        return pick(language, "Enjoying the app? Please rate it!", "¿Te gusta la app? ¡Valórala!", "Ti piace l'app? Valutala!", "Vous aimez l'app ? Notez-la !",
                "Gefällt dir die App? Bewerte sie!", "Gostou do app? Avalie!", "Нравится приложение? Оцените его!", "喜欢这个应用吗？请评分！");
    }

    public static String later(String language)
    {
        return pick(language, "Later", "Más tarde", "Più tardi", "Plus tard",
                "Später", "Mais tarde", "Позже", "稍后");
    }

    public static String shareRequestText(String language)
    {
        // The text promises that sharing turns the ads off. RequestTest checks that a share from
        // this request does so when the user stays away long enough.
        return pick(language, "Share the app with friends and the ads turn off!", "¡Comparte la app con amigos y se quitan los anuncios!", "Condividi l'app con gli amici e la pubblicità sparisce!", "Partagez l'app avec vos amis et les pubs disparaissent !",
                "Teile die App mit Freunden und die Werbung verschwindet!", "Compartilhe o app com amigos e os anúncios somem!", "Поделитесь приложением с друзьями, и реклама исчезнет!", "把应用分享给朋友即可关闭广告！");
    }

    public static String share(String language)
    {
        return pick(language, "Share", "Compartir", "Condividi", "Partager",
                "Teilen", "Compartilhar", "Поделиться", "分享");
    }

    public static String shareSimpleText(String language)
    {
        return pick(language, "Tell your friends about the app!", "¡Cuéntales a tus amigos sobre la app!", "Parla dell'app ai tuoi amici!", "Parlez de l'app à vos amis !",
                "Erzähl deinen Freunden von der App!", "Conte aos amigos sobre o app!", "Расскажите друзьям о приложении!", "把应用推荐给朋友！");
    }
}
